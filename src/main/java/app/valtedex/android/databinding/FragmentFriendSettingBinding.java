/*
 * Binds the friend settings screen: two ConstraintLayout rows, a back icon and a SwitchMaterial
 * toggle, all under a ConstraintLayout root. inflate creates fragment_friend_setting unattached,
 * optionally adds it to the parent, and calls bind. bind looks up eight child ids in order and
 * builds the binding only if all are present. The no-network hint bar, a LinearLayout, the toolbar
 * and the top divider must be in the layout, though no field keeps them.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.valtedex.android.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentFriendSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout rather than a button, so any click handling is set on the row container
   * itself.
   */
  @NonNull
  public final ConstraintLayout clDelete;

  @NonNull
  public final ConstraintLayout clReport;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * A Material Components switch. Its checked state is reached through this field, since nothing
   * else in the binding refers to it.
   */
  @NonNull
  public final SwitchMaterial swBlock;

  /**
   * The constructor accepts all eight looked-up children in bind's order, but assigns only four of
   * them and the root to fields.
   */
  public FragmentFriendSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDelete, @NonNull ConstraintLayout clReport,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayout linearLayout,
      @NonNull WidgetNoNetworkHintBar noInternetHint, @NonNull SwitchMaterial swBlock,
      @NonNull ConstraintLayout toolBar, @NonNull View topDivider) {
    this.rootView = rootView;
    this.clDelete = clDelete;
    this.clReport = clReport;
    this.ivBack = ivBack;
    this.swBlock = swBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the new layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_friend_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because it is dereferenced here without
      // a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error.
    int id;
    missingId: {
      id = R.id.cl_delete;
      ConstraintLayout clDelete = rootView.findViewById(id);
      if (clDelete == null) {
        break missingId;
      }

      id = R.id.cl_report;
      ConstraintLayout clReport = rootView.findViewById(id);
      if (clReport == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.no_internet_hint;
      // WidgetNoNetworkHintBar must sit under this id with that type. A view of another type
      // throws ClassCastException at this assignment.
      WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
      if (noInternetHint == null) {
        break missingId;
      }

      id = R.id.sw_block;
      SwitchMaterial swBlock = rootView.findViewById(id);
      if (swBlock == null) {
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

      // The root must be a ConstraintLayout. The cast is checked only after all eight lookups
      // succeed.
      return new FragmentFriendSettingBinding((ConstraintLayout) rootView, clDelete, clReport,
          ivBack, linearLayout, noInternetHint, swBlock, toolBar, topDivider);
    }
    // For example, if sw_block is missing, id is R.id.sw_block here and the later tool_bar and
    // top_divider lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
