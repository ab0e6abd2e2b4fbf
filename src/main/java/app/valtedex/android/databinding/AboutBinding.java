/*
 * Binds the views of the fragment_about layout to typed fields, so callers can reach them without
 * their own lookups. inflate creates the view tree detached from any parent, adds it to the parent
 * only on request, and hands the root to bind. bind looks up every required ID in a fixed order
 * and builds the binding only when all of them are present. Otherwise it stops at the first
 * missing ID and throws with that view's resource name, so a layout edit that drops or renames a
 * required view fails on the first bind.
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
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.valtedex.android.R;

public final class AboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPrivacy;

  @NonNull
  public final ConstraintLayout clService;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvVersionValue;

  /**
   * The constructor receives every view that bind verified but keeps only those exposed as fields;
   * the rest only have to exist in the layout for bind to succeed.
   */
  public AboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPrivacy, @NonNull ConstraintLayout clService,
      @NonNull AppCompatImageView dividerHeader, @NonNull AppCompatImageView dividerPrivacy,
      @NonNull AppCompatImageView dividerService, @NonNull AppCompatImageView dividerVersion,
      @NonNull AppCompatImageView ivBack, @NonNull WidgetNoNetworkHintBar noInternetHint,
      @NonNull ConstraintLayout toolBar, @NonNull AppCompatTextView tvPrivacyTitle,
      @NonNull AppCompatImageView tvPrivacyValue, @NonNull AppCompatTextView tvServiceTitle,
      @NonNull AppCompatImageView tvServiceValue, @NonNull AppCompatTextView tvToolbarTitle,
      @NonNull AppCompatTextView tvVersionTitle, @NonNull AppCompatTextView tvVersionValue) {
    this.rootView = rootView;
    this.clPrivacy = clPrivacy;
    this.clService = clService;
    this.ivBack = ivBack;
    this.tvVersionValue = tvVersionValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for layout parameters
    // while still returning the inflated root rather than the parent, which is the view bind must
    // search and cast.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; with
    // false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Holds the ID last tried, so after a break it names the view that was missing.
    int id;
    // Each lookup assigns id first and breaks out of this block on null, which skips the return
    // and falls to the throw below; when several views are missing, only the first in this order
    // is reported.
    missingId: {
      id = R.id.cl_terms_of_privacy_layout;
      ConstraintLayout clPrivacy = rootView.findViewById(id);
      if (clPrivacy == null) {
        break missingId;
      }

      id = R.id.cl_terms_of_service_layout;
      ConstraintLayout clService = rootView.findViewById(id);
      if (clService == null) {
        break missingId;
      }

      id = R.id.divider_header;
      AppCompatImageView dividerHeader = rootView.findViewById(id);
      if (dividerHeader == null) {
        break missingId;
      }

      id = R.id.divider_privacy;
      AppCompatImageView dividerPrivacy = rootView.findViewById(id);
      if (dividerPrivacy == null) {
        break missingId;
      }

      id = R.id.divider_service;
      AppCompatImageView dividerService = rootView.findViewById(id);
      if (dividerService == null) {
        break missingId;
      }

      id = R.id.divider_version;
      AppCompatImageView dividerVersion = rootView.findViewById(id);
      if (dividerVersion == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.no_internet_hint;
      WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
      if (noInternetHint == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_privacy_title;
      AppCompatTextView tvPrivacyTitle = rootView.findViewById(id);
      if (tvPrivacyTitle == null) {
        break missingId;
      }

      id = R.id.tv_privacy_value;
      AppCompatImageView tvPrivacyValue = rootView.findViewById(id);
      if (tvPrivacyValue == null) {
        break missingId;
      }

      id = R.id.tv_service_title;
      AppCompatTextView tvServiceTitle = rootView.findViewById(id);
      if (tvServiceTitle == null) {
        break missingId;
      }

      id = R.id.tv_service_value;
      AppCompatImageView tvServiceValue = rootView.findViewById(id);
      if (tvServiceValue == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      AppCompatTextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_version_title;
      AppCompatTextView tvVersionTitle = rootView.findViewById(id);
      if (tvVersionTitle == null) {
        break missingId;
      }

      id = R.id.tv_version_value;
      AppCompatTextView tvVersionValue = rootView.findViewById(id);
      if (tvVersionValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails here with a
      // ClassCastException, and only after every ID check has passed.
      return new AboutBinding((ConstraintLayout) rootView, clPrivacy, clService, dividerHeader,
          dividerPrivacy, dividerService, dividerVersion, ivBack, noInternetHint, toolBar,
          tvPrivacyTitle, tvPrivacyValue, tvServiceTitle, tvServiceValue, tvToolbarTitle,
          tvVersionTitle, tvVersionValue);
    }
    // getResourceName turns the numeric ID into its readable name, e.g. a missing service row
    // gives a message ending in id/cl_terms_of_service_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
