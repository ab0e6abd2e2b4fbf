/*
 * Holds typed references to the views of a back-button title bar and builds them from a view that
 * is already inflated, since this class has bind but no inflate. bind looks up six child views by
 * ID in a fixed order inside a labeled block. The first lookup that returns null records its ID
 * and breaks out, and the code after the block turns that ID into a resource name and throws. When
 * every view is found, the root is cast to ConstraintLayout and the constructor stores all of them
 * except the divider in final fields.
 */
package app.valtedex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class BackTitleBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnRight;

  @NonNull
  public final Group groupBack;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvBackName;

  @NonNull
  public final AppCompatTextView tvTitle;

  public BackTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnRight, @NonNull View divider, @NonNull Group groupBack,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView tvBackName,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnRight = btnRight;
    this.groupBack = groupBack;
    this.ivBack = ivBack;
    this.tvBackName = tvBackName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup sets id and breaks out of this block, so only the first missing view in
    // lookup order is reported, even when several are absent.
    missingId: {
      AppCompatTextView btnRight = rootView.findViewById(R.id.btn_right);
      if (btnRight == null) {
        id = R.id.btn_right;
        break missingId;
      }
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }
      Group groupBack = rootView.findViewById(R.id.group_back);
      if (groupBack == null) {
        id = R.id.group_back;
        break missingId;
      }
      AppCompatImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }
      AppCompatTextView tvBackName = rootView.findViewById(R.id.tv_back_name);
      if (tvBackName == null) {
        id = R.id.tv_back_name;
        break missingId;
      }
      AppCompatTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      // The cast throws ClassCastException if the given root is not a ConstraintLayout; the null
      // checks above cover only the children.
      return new BackTitleBarBinding((ConstraintLayout) rootView, btnRight, divider, groupBack,
          ivBack, tvBackName, tvTitle);
    }
    // getResourceName returns the package:type/entry form, so a missing btn_right produces a
    // message ending in :id/btn_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
