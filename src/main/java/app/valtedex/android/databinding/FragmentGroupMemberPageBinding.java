/*
 * Binds the group member page layout, which has a toolbar with back and setting icons, a photo and
 * name, a hint message area and an action button. inflate creates the tree from
 * fragment_group_member_page and hands its root to bind. bind checks thirteen IDs in a fixed order
 * and throws on the first one that is absent. All found views go to the constructor, which keeps
 * eight of them as fields. ll_top, tool_bar, top_divider, iv_hint_icon and tv_hint_text must
 * exist, but they can only be reached by looking them up under getRoot().
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class FragmentGroupMemberPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clButton;

  /**
   * The hint container is exposed while its icon and text children are not, so code that changes
   * the hint works on this container or looks the children up itself.
   */
  @NonNull
  public final ConstraintLayout clHintMessage;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivButton;

  @NonNull
  public final AppCompatImageView ivPhoto;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatTextView tvButton;

  /**
   * Declared as a plain TextView, while tvButton is an AppCompatTextView, so the tv_name view only
   * needs to be some TextView.
   */
  @NonNull
  public final TextView tvName;

  public FragmentGroupMemberPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clButton, @NonNull ConstraintLayout clHintMessage,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivButton,
      @NonNull AppCompatImageView ivHintIcon, @NonNull AppCompatImageView ivPhoto,
      @NonNull AppCompatImageView ivSetting, @NonNull LinearLayout llTop,
      @NonNull ConstraintLayout toolBar, @NonNull View topDivider,
      @NonNull AppCompatTextView tvButton, @NonNull AppCompatTextView tvHintText,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.clButton = clButton;
    this.clHintMessage = clHintMessage;
    this.ivBack = ivBack;
    this.ivButton = ivButton;
    this.ivPhoto = ivPhoto;
    this.ivSetting = ivSetting;
    this.tvButton = tvButton;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupMemberPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching is done by hand below, so bind receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_group_member_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMemberPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the whole subtree, so a child nested inside tool_bar or ll_top is
      // found as well as a direct child of the root.
      ConstraintLayout clButton = rootView.findViewById(R.id.cl_button);
      if (clButton == null) {
        id = R.id.cl_button;
        break missingId;
      }
      ConstraintLayout clHintMessage = rootView.findViewById(R.id.cl_hint_message);
      if (clHintMessage == null) {
        id = R.id.cl_hint_message;
        break missingId;
      }
      AppCompatImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }
      AppCompatImageView ivButton = rootView.findViewById(R.id.iv_button);
      if (ivButton == null) {
        id = R.id.iv_button;
        break missingId;
      }
      AppCompatImageView ivHintIcon = rootView.findViewById(R.id.iv_hint_icon);
      if (ivHintIcon == null) {
        id = R.id.iv_hint_icon;
        break missingId;
      }
      AppCompatImageView ivPhoto = rootView.findViewById(R.id.iv_photo);
      if (ivPhoto == null) {
        id = R.id.iv_photo;
        break missingId;
      }
      AppCompatImageView ivSetting = rootView.findViewById(R.id.iv_setting);
      if (ivSetting == null) {
        id = R.id.iv_setting;
        break missingId;
      }
      // ll_top must be a LinearLayout and tool_bar a ConstraintLayout. A view with that ID but
      // another class makes the implicit cast in the assignment throw ClassCastException instead
      // of the missing-view exception.
      LinearLayout llTop = rootView.findViewById(R.id.ll_top);
      if (llTop == null) {
        id = R.id.ll_top;
        break missingId;
      }
      ConstraintLayout toolBar = rootView.findViewById(R.id.tool_bar);
      if (toolBar == null) {
        id = R.id.tool_bar;
        break missingId;
      }
      View topDivider = rootView.findViewById(R.id.top_divider);
      if (topDivider == null) {
        id = R.id.top_divider;
        break missingId;
      }
      AppCompatTextView tvButton = rootView.findViewById(R.id.tv_button);
      if (tvButton == null) {
        id = R.id.tv_button;
        break missingId;
      }
      AppCompatTextView tvHintText = rootView.findViewById(R.id.tv_hint_text);
      if (tvHintText == null) {
        id = R.id.tv_hint_text;
        break missingId;
      }
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      return new FragmentGroupMemberPageBinding((ConstraintLayout) rootView, clButton,
          clHintMessage, ivBack, ivButton, ivHintIcon, ivPhoto, ivSetting, llTop, toolBar,
          topDivider, tvButton, tvHintText, tvName);
    }
    // If both iv_photo and tv_name are absent, iv_photo is found missing first, so the message
    // names only :id/iv_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
