/*
 * Binds the fragment_personal profile screen and exposes the photo, the username, ID and version
 * texts, a content container and five ConstraintLayout rows as fields. inflate makes the tree
 * detached, adds it to a parent only on request, and calls bind. bind looks up eighteen IDs in a
 * fixed order and throws at the first missing one. Eight of those IDs, including cl_my_info, are
 * checked but not stored, so removing any of them from the layout still breaks bind even though no
 * field refers to it.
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

import app.valtedex.android.R;

public final class PersonalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAbout;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ConstraintLayout clBlockList;

  @NonNull
  public final ConstraintLayout clNotify;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final AppCompatImageView ivPhoto;

  /**
   * Typed as LinearLayout, unlike the ConstraintLayout rows; if the class of this container
   * changes in the layout, this field, the constructor parameter and the lookup below must change
   * together.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AppCompatTextView tvId;

  @NonNull
  public final AppCompatTextView tvUsername;

  @NonNull
  public final AppCompatTextView tvVersion;

  /**
   * Parameters follow the lookup order in bind, which is string order by ID; the call in bind must
   * pass them in the same order, because several share a type and a swap would still compile.
   */
  public PersonalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView10,
      @NonNull AppCompatImageView appCompatImageView4,
      @NonNull AppCompatImageView appCompatImageView5,
      @NonNull AppCompatImageView appCompatImageView6,
      @NonNull AppCompatImageView appCompatImageView7,
      @NonNull AppCompatImageView appCompatImageView8,
      @NonNull AppCompatTextView appCompatTextView2, @NonNull ConstraintLayout clAbout,
      @NonNull ConstraintLayout clAccount, @NonNull ConstraintLayout clBlockList,
      @NonNull ConstraintLayout clMyInfo, @NonNull ConstraintLayout clNotify,
      @NonNull ConstraintLayout clShare, @NonNull AppCompatImageView ivPhoto,
      @NonNull LinearLayout llContent, @NonNull AppCompatTextView tvId,
      @NonNull AppCompatTextView tvUsername, @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.clAbout = clAbout;
    this.clAccount = clAccount;
    this.clBlockList = clBlockList;
    this.clNotify = clNotify;
    this.clShare = clShare;
    this.ivPhoto = ivPhoto;
    this.llContent = llContent;
    this.tvId = tvId;
    this.tvUsername = tvUsername;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root so that bind can cast it; parent, when given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_personal, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are checked in string order, so appCompatImageView10 comes before appCompatImageView4;
      // when several views are missing, the error names the first in this order.
      id = R.id.appCompatImageView10;
      AppCompatImageView appCompatImageView10 = rootView.findViewById(id);
      if (appCompatImageView10 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView4;
      AppCompatImageView appCompatImageView4 = rootView.findViewById(id);
      if (appCompatImageView4 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView5;
      AppCompatImageView appCompatImageView5 = rootView.findViewById(id);
      if (appCompatImageView5 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView6;
      AppCompatImageView appCompatImageView6 = rootView.findViewById(id);
      if (appCompatImageView6 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView7;
      AppCompatImageView appCompatImageView7 = rootView.findViewById(id);
      if (appCompatImageView7 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView8;
      AppCompatImageView appCompatImageView8 = rootView.findViewById(id);
      if (appCompatImageView8 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = rootView.findViewById(id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.cl_about;
      ConstraintLayout clAbout = rootView.findViewById(id);
      if (clAbout == null) {
        break missingId;
      }

      id = R.id.cl_account;
      ConstraintLayout clAccount = rootView.findViewById(id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.cl_block_list;
      ConstraintLayout clBlockList = rootView.findViewById(id);
      if (clBlockList == null) {
        break missingId;
      }

      // cl_my_info is required here even though no field keeps it.
      id = R.id.cl_my_info;
      ConstraintLayout clMyInfo = rootView.findViewById(id);
      if (clMyInfo == null) {
        break missingId;
      }

      id = R.id.cl_notify;
      ConstraintLayout clNotify = rootView.findViewById(id);
      if (clNotify == null) {
        break missingId;
      }

      id = R.id.cl_share;
      ConstraintLayout clShare = rootView.findViewById(id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      AppCompatImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_id;
      AppCompatTextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_username;
      AppCompatTextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new PersonalBinding((ConstraintLayout) rootView, appCompatImageView10,
          appCompatImageView4, appCompatImageView5, appCompatImageView6, appCompatImageView7,
          appCompatImageView8, appCompatTextView2, clAbout, clAccount, clBlockList, clMyInfo,
          clNotify, clShare, ivPhoto, llContent, tvId, tvUsername, tvVersion);
    }
    // id still holds the ID of the failed lookup; getResourceName makes it readable, e.g. a name
    // ending in id/tv_username when that text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
