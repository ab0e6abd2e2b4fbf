/*
 * Binds a title row with start and end icons around a title. The group detail bindings use it as a
 * nested header. It has only bind, so the row must already exist, for example as the tb_header
 * view those bindings find. bind requires iv_end_icon, iv_start_icon and tv_title, in that order,
 * and casts the given view to ConstraintLayout.
 */
package app.valtedex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class TitleRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivEndIcon;

  @NonNull
  public final AppCompatImageView ivStartIcon;

  @NonNull
  public final AppCompatTextView tvTitle;

  public TitleRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivEndIcon, @NonNull AppCompatImageView ivStartIcon,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivEndIcon = ivEndIcon;
    this.ivStartIcon = ivStartIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search only beneath the given view, so the same IDs used elsewhere in the
      // enclosing screen do not affect which children are bound here.
      AppCompatImageView ivEndIcon = rootView.findViewById(R.id.iv_end_icon);
      if (ivEndIcon == null) {
        id = R.id.iv_end_icon;
        break missingId;
      }
      AppCompatImageView ivStartIcon = rootView.findViewById(R.id.iv_start_icon);
      if (ivStartIcon == null) {
        id = R.id.iv_start_icon;
        break missingId;
      }
      AppCompatTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      return new TitleRowBinding((ConstraintLayout) rootView, ivEndIcon, ivStartIcon, tvTitle);
    }
    // The message names the inner ID, for example :id/tv_title, not the tb_header ID of the
    // enclosing layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
