/*
 * Binds the text toast layout, a ConstraintLayout root with an iv_bg image and a tv_content text
 * view. The one-argument inflate forwards to the three-argument one with no parent and no
 * attaching, and that method builds layout_text_toast and hands its root to bind. bind requires
 * both children, passes the root to the constructor twice, and keeps only the root and tvContent.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class LayoutTextToastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  public LayoutTextToastBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ConstraintLayout root, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextToastBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // own layout width and height attributes are not applied to it as params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView ivBg = rootView.findViewById(R.id.iv_bg);
      if (ivBg == null) {
        id = R.id.iv_bg;
        break missingId;
      }

      // This is the same object as rootView. It is cast before tv_content is checked, so a root
      // that is not a ConstraintLayout throws ClassCastException even when tv_content is missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        id = R.id.tv_content;
        break missingId;
      }

      return new LayoutTextToastBinding((ConstraintLayout) rootView, ivBg, root, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
