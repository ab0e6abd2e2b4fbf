/*
 * Binds the add-friend layout to typed view references. inflate builds the view tree and passes
 * its root to bind, which looks up nine child views by ID and either returns a binding or throws,
 * naming the first view it could not find. Only the root and six children become fields: the two
 * dividers and the tool bar must exist, but they are not kept.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.valtedex.android.R;

public final class FragmentAddFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnSearch;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final CustomSearchBar searchView;

  @NonNull
  public final AppCompatTextView tvMyId;

  @NonNull
  public final AppCompatTextView tvSearchEmpty;

  @NonNull
  public final AppCompatTextView tvSearchId;

  /**
   * Stores seven of the ten arguments. divider, divider2 and toolBar are accepted but not kept, so
   * they cannot be reached through this binding.
   */
  public FragmentAddFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnSearch, @NonNull View divider, @NonNull View divider2,
      @NonNull AppCompatImageView ivBack, @NonNull CustomSearchBar searchView,
      @NonNull ConstraintLayout toolBar, @NonNull AppCompatTextView tvMyId,
      @NonNull AppCompatTextView tvSearchEmpty, @NonNull AppCompatTextView tvSearchId) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.ivBack = ivBack;
    this.searchView = searchView;
    this.tvMyId = tvMyId;
    this.tvSearchEmpty = tvSearchEmpty;
    this.tvSearchId = tvSearchId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so a non-null parent only supplies layout parameters. If
    // it attached here, inflate would return parent itself, and bind would search the wrong root.
    View root = inflater.inflate(R.layout.fragment_add_friend, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFriendBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block, skipping the return, so id still holds the ID that
    // failed. Example: if btn_search and divider are found but divider2 is not, the message ends
    // with divider2's full resource name.
    missingId: {
      id = R.id.btn_search;
      LinearLayout btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.search_view;
      CustomSearchBar searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_my_id;
      AppCompatTextView tvMyId = rootView.findViewById(id);
      if (tvMyId == null) {
        break missingId;
      }

      id = R.id.tv_search_empty;
      AppCompatTextView tvSearchEmpty = rootView.findViewById(id);
      if (tvSearchEmpty == null) {
        break missingId;
      }

      id = R.id.tv_search_id;
      AppCompatTextView tvSearchId = rootView.findViewById(id);
      if (tvSearchId == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Any other root fails
      // here with a ClassCastException, even after every lookup has succeeded.
      return new FragmentAddFriendBinding((ConstraintLayout) rootView, btnSearch, divider, divider2,
          ivBack, searchView, toolBar, tvMyId, tvSearchEmpty, tvSearchId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
