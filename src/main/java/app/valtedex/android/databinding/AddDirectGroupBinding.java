/*
 * Binds the add-direct-group screen's views under a ConstraintLayout root: a search bar, a close
 * icon, an empty-state sub-layout and two lists. inflate creates the layout without attaching it,
 * adds it to parent only when attachToParent is set, and passes the root to bind. bind checks ten
 * ids in a fixed order and throws on the first absent one. It keeps the search bar, group, close
 * icon, empty layout and both lists as fields, while the divider, no-network bar, tool bar and
 * title only have to exist.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.valtedex.android.R;

@SuppressWarnings("NonConstantResourceId")
public final class AddDirectGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomSearchBar searchBar;

  /**
   * A ConstraintLayout Group, which sets the visibility of the views it references together rather
   * than holding them as children.
   */
  @NonNull
  public final Group groupRvViews;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * A nested binding over the layout_empty view rather than the view itself.
   */
  @NonNull
  public final EmptyLayoutBinding emptyLayout;

  @NonNull
  public final RecyclerView rvContactFriends;

  @NonNull
  public final RecyclerView rvLetters;

  public AddDirectGroupBinding(@NonNull ConstraintLayout root,
      @NonNull CustomSearchBar searchBar, @NonNull View divider, @NonNull Group groupRvViews,
      @NonNull AppCompatImageView ivClose, @NonNull EmptyLayoutBinding emptyLayout,
      @NonNull WidgetNoNetworkHintBar noInternetHint, @NonNull RecyclerView rvContactFriends,
      @NonNull RecyclerView rvLetters, @NonNull ConstraintLayout toolBar,
      @NonNull AppCompatTextView tvTitle) {
    this.root = root;
    this.searchBar = searchBar;
    this.groupRvViews = groupRvViews;
    this.ivClose = ivClose;
    this.emptyLayout = emptyLayout;
    this.rvContactFriends = rvContactFriends;
    this.rvLetters = rvLetters;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddDirectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching happens below when
    // requested.
    View root = inflater.inflate(R.layout.fragment_add_direct_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDirectGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was missing.
    missingId: {
      id = R.id.custom_search_bar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.group_rv_views;
      Group groupRvViews = rootView.findViewById(id);
      if (groupRvViews == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      View layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // Runs only after layout_empty is found; an exception this nested bind raises for its own
      // children is not caught here.
      EmptyLayoutBinding emptyLayout = EmptyLayoutBinding.bind(layoutEmpty);

      id = R.id.no_internet_hint;
      WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
      if (noInternetHint == null) {
        break missingId;
      }

      id = R.id.rv_contact_friends;
      RecyclerView rvContactFriends = rootView.findViewById(id);
      if (rvContactFriends == null) {
        break missingId;
      }

      id = R.id.rv_letters;
      RecyclerView rvLetters = rootView.findViewById(id);
      if (rvLetters == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All ten lookups succeeded. rootView must itself be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new AddDirectGroupBinding((ConstraintLayout) rootView, searchBar, divider,
          groupRvViews, ivClose, emptyLayout, noInternetHint, rvContactFriends, rvLetters, toolBar,
          tvTitle);
    }
    // Reached only through a break. For example, a layout without rv_letters fails here with that
    // id's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
