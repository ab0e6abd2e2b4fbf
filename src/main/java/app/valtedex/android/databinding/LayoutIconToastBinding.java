/*
 * Binds an icon-and-text toast layout: a background ImageView, an icon and a content text under a
 * ConstraintLayout root. inflate creates layout_icon_toast, optionally attaches it, and calls
 * bind. The one-argument overload inflates with no parent and no attachment. bind checks its three
 * child ids and casts the root partway through. Only the icon and content text become fields
 * besides the root.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class LayoutIconToastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvContent;

  /**
   * The background image and the root argument are received but not assigned. The root argument is
   * the same object as rootView.
   */
  public LayoutIconToastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBg, @NonNull AppCompatImageView ivIcon,
      @NonNull ConstraintLayout root, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIconToastBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the toast layout is inflated standalone and never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIconToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the toast root, which bind works on.
    View root = inflater.inflate(R.layout.layout_icon_toast, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIconToastBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error.
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout passes the iv_bg and
      // iv_icon checks, then throws ClassCastException before tv_content is looked up.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside root, so both constructor arguments
      // receive the same view.
      return new LayoutIconToastBinding((ConstraintLayout) rootView, ivBg, ivIcon, root,
          tvContent);
    }
    // For example, if iv_bg and iv_icon exist but tv_content does not, id is R.id.tv_content and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
