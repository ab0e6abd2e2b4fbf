/*
 * Binds the buddy-list layout to typed view references. inflate creates the view tree from the
 * layout resource and hands the root to bind. bind looks up eight IDs in order, wraps the included
 * empty-state layout in an EmptyLayoutBinding, and returns a binding only if every lookup
 * succeeds. Five fields are exposed: the root, search bar, add-user icon, empty layout and list.
 * The dividers, tool bar and title are required but not kept.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.valtedex.android.R;

public final class FragmentBuddyListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomSearchBar customSearchBar;

  @NonNull
  public final AppCompatImageView ivAddUser;

  @NonNull
  public final EmptyLayoutBinding layoutEmpty;

  @NonNull
  public final RecyclerView rvTopContents;

  /**
   * Stores five of the nine arguments. bottomDivider, toolBar, topDivider and tvTitle are not
   * retained.
   */
  public FragmentBuddyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull CustomSearchBar customSearchBar,
      @NonNull AppCompatImageView ivAddUser, @NonNull EmptyLayoutBinding layoutEmpty,
      @NonNull RecyclerView rvTopContents, @NonNull ConstraintLayout toolBar,
      @NonNull View topDivider, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.customSearchBar = customSearchBar;
    this.ivAddUser = ivAddUser;
    this.layoutEmpty = layoutEmpty;
    this.rvTopContents = rvTopContents;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuddyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root rather than parent, so bind
    // always searches from this layout's top view.
    View root = inflater.inflate(R.layout.fragment_buddy_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuddyListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // The first null lookup exits this block, with id naming that view. Later views are not
    // searched, so several missing views are reported one at a time.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.custom_search_bar;
      CustomSearchBar customSearchBar = rootView.findViewById(id);
      if (customSearchBar == null) {
        break missingId;
      }

      id = R.id.iv_add_user;
      AppCompatImageView ivAddUser = rootView.findViewById(id);
      if (ivAddUser == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      View layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The included layout is bound through its own binding class before rv_top_contents is
      // looked up. Anything thrown there skips the rest of this method.
      EmptyLayoutBinding binding_layoutEmpty = EmptyLayoutBinding.bind(layoutEmpty);

      id = R.id.rv_top_contents;
      RecyclerView rvTopContents = rootView.findViewById(id);
      if (rvTopContents == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the inflated root is a ConstraintLayout.
      return new FragmentBuddyListBinding((ConstraintLayout) rootView, bottomDivider, customSearchBar,
          ivAddUser, binding_layoutEmpty, rvTopContents, toolBar, topDivider, tvTitle);
    }
    // getResourceName turns the failed id into its full package, type and entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
