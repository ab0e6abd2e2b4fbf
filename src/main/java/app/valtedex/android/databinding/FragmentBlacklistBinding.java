/*
 * Binds the blacklist layout to typed view references. inflate produces the view tree and bind
 * checks nine IDs in fixed order. The included empty-state layout is wrapped in its own
 * EmptyLayoutBinding, so callers reach its children through layoutEmpty. The tool bar, title,
 * dividers and no-network hint bar must all be present for binding to succeed, but only the search
 * bar, back icon, empty layout and list are exposed.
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

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.valtedex.android.R;

public final class FragmentBlacklistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomSearchBar customSearchBar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final EmptyLayoutBinding layoutEmpty;

  @NonNull
  public final RecyclerView rvBlacklist;

  /**
   * Keeps five of the ten arguments. bottomDivider, noInternetHint, toolBar, topDivider and
   * tvTitle are taken but not stored.
   */
  public FragmentBlacklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull CustomSearchBar customSearchBar,
      @NonNull AppCompatImageView ivBack, @NonNull EmptyLayoutBinding layoutEmpty,
      @NonNull WidgetNoNetworkHintBar noInternetHint, @NonNull RecyclerView rvBlacklist,
      @NonNull ConstraintLayout toolBar, @NonNull View topDivider,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.customSearchBar = customSearchBar;
    this.ivBack = ivBack;
    this.layoutEmpty = layoutEmpty;
    this.rvBlacklist = rvBlacklist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The root therefore gets no parent-derived layout parameters
    // and is never attached; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root, which is what bind expects.
    // Attaching, if requested, happens afterwards.
    View root = inflater.inflate(R.layout.fragment_blacklist, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlacklistBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Each null lookup jumps past the return to the throw, so at most one missing view is
    // reported: the first one in this order.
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

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      View layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // Runs EmptyLayoutBinding.bind on the included layout before the remaining lookups. An
      // exception from it propagates at once, and no_internet_hint and the later views are never
      // checked.
      EmptyLayoutBinding binding_layoutEmpty = EmptyLayoutBinding.bind(layoutEmpty);

      id = R.id.no_internet_hint;
      WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
      if (noInternetHint == null) {
        break missingId;
      }

      id = R.id.rv_blacklist;
      RecyclerView rvBlacklist = rootView.findViewById(id);
      if (rvBlacklist == null) {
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

      // Passes the nested binding rather than the raw included view. The cast to ConstraintLayout
      // fails if the layout's root is a different type.
      return new FragmentBlacklistBinding((ConstraintLayout) rootView, bottomDivider, customSearchBar,
          ivBack, binding_layoutEmpty, noInternetHint, rvBlacklist, toolBar, topDivider, tvTitle);
    }
    // Only reachable through a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
