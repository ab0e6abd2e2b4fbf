/*
 * Binds the fragment_report layout: a toolbar with a back icon and title, a radio group with four
 * reason buttons and an agree button. inflate builds the tree and calls bind. bind checks twelve
 * IDs in order but keeps only btnAgree, ivBack and rgReason as fields; the others must merely
 * exist. The first missing ID raises a NullPointerException naming it.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.valtedex.android.R;

public final class ReportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAgree;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RadioGroup rgReason;

  /**
   * Of the thirteen views received, only the root and three others are stored; the no-network bar,
   * the radio buttons, title, toolbar and both dividers are checked by bind but not kept.
   */
  public ReportBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnAgree,
      @NonNull AppCompatImageView ivBack, @NonNull WidgetNoNetworkHintBar noInternetHint,
      @NonNull AppCompatRadioButton rb1, @NonNull AppCompatRadioButton rb2,
      @NonNull AppCompatRadioButton rb3, @NonNull AppCompatRadioButton rb4,
      @NonNull RadioGroup rgReason, @NonNull AppCompatTextView title,
      @NonNull ConstraintLayout toolBar, @NonNull View topDivider, @NonNull View topDivider2) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.ivBack = ivBack;
    this.rgReason = rgReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but without attaching lets the root get layout params from the
    // parent's type; the add below is optional.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup so the failure branch can report it.
    int id;
    missingId: {
      // The search stops at the first miss; if rb_3 were absent, btn_agree through rb_2 would be
      // found and the message would name rb_3.
      id = R.id.btn_agree;
      AppCompatButton btnAgree = rootView.findViewById(R.id.btn_agree);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.no_internet_hint;
      WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(R.id.no_internet_hint);
      if (noInternetHint == null) {
        break missingId;
      }

      // All four radio buttons are required, so a layout with fewer reason buttons fails to bind
      // even though only rgReason is stored; code reading the chosen reason must go through
      // rgReason.
      id = R.id.rb_1;
      AppCompatRadioButton rb1 = rootView.findViewById(R.id.rb_1);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb_2;
      AppCompatRadioButton rb2 = rootView.findViewById(R.id.rb_2);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb_3;
      AppCompatRadioButton rb3 = rootView.findViewById(R.id.rb_3);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rb_4;
      AppCompatRadioButton rb4 = rootView.findViewById(R.id.rb_4);
      if (rb4 == null) {
        break missingId;
      }

      id = R.id.rg_reason;
      RadioGroup rgReason = rootView.findViewById(R.id.rg_reason);
      if (rgReason == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(R.id.tool_bar);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = rootView.findViewById(R.id.top_divider);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.top_divider2;
      View topDivider2 = rootView.findViewById(R.id.top_divider2);
      if (topDivider2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child lookup has succeeded.
      return new ReportBinding((ConstraintLayout) rootView, btnAgree, ivBack, noInternetHint, rb1,
          rb2, rb3, rb4, rgReason, title, toolBar, topDivider, topDivider2);
    }
    // Gives the exception the full resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
