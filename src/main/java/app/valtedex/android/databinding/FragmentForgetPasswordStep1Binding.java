/*
 * Exposes the views of the first password-reset step. These are a back control, a country row with
 * its name text, two single-line input boxes, and two buttons. inflate creates
 * fragment_forget_password_step1 without attaching it, optionally adds it to the parent, and calls
 * bind. bind resolves sixteen child ids in a fixed order and throws on the first one absent from
 * the layout. Only seven of those children become fields. The other nine, such as the dividers,
 * toolbar and title texts, must still exist or bind fails.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.valtedex.android.R;

public final class FragmentForgetPasswordStep1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so callers get a container for the back control rather than a button.
   * If the layout changes this id to an incompatible view type, the findViewById assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final AppCompatButton btnGetVerificationCode;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final ConstraintLayout clCountryLayout;

  /**
   * Both input boxes share the WidgetSingleLineTextInputBox type, so only the id tells the mobile
   * box from the verification box.
   */
  @NonNull
  public final WidgetSingleLineTextInputBox clMobileLayout;

  @NonNull
  public final WidgetSingleLineTextInputBox clVerifyLayout;

  @NonNull
  public final AppCompatTextView tvCountryName;

  /**
   * Receives the root plus all sixteen children in the same order bind looks them up. Only the
   * root and seven children are assigned to fields.
   */
  public FragmentForgetPasswordStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull LinearLayout btnBack,
      @NonNull AppCompatButton btnGetVerificationCode, @NonNull AppCompatButton btnNext,
      @NonNull ConstraintLayout clCountryLayout, @NonNull WidgetSingleLineTextInputBox clMobileLayout,
      @NonNull WidgetSingleLineTextInputBox clVerifyLayout, @NonNull View divider,
      @NonNull View divider2, @NonNull View dividerCountry, @NonNull AppCompatImageView ivRightArrow,
      @NonNull ConstraintLayout toolBar, @NonNull AppCompatTextView tvCountryName,
      @NonNull AppCompatTextView tvCountryTitle, @NonNull AppCompatTextView tvHint,
      @NonNull AppCompatTextView tvPhoneTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGetVerificationCode = btnGetVerificationCode;
    this.btnNext = btnNext;
    this.clCountryLayout = clCountryLayout;
    this.clMobileLayout = clMobileLayout;
    this.clVerifyLayout = clVerifyLayout;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which is the view bind
    // expects. With true, the parent would be returned instead.
    View root = inflater.inflate(R.layout.fragment_forget_password_step1, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordStep1Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error.
    int id;
    missingId: {
      // The first check is for a title text that no field keeps. If it is missing, the error names
      // it before any exposed view is looked up.
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = rootView.findViewById(id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      LinearLayout btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_get_verification_code;
      AppCompatButton btnGetVerificationCode = rootView.findViewById(id);
      if (btnGetVerificationCode == null) {
        break missingId;
      }

      id = R.id.btn_next;
      AppCompatButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl_country_layout;
      ConstraintLayout clCountryLayout = rootView.findViewById(id);
      if (clCountryLayout == null) {
        break missingId;
      }

      id = R.id.cl_mobile_layout;
      // findViewById infers its return type from the variable, so a view with this id that is not
      // a WidgetSingleLineTextInputBox throws ClassCastException here instead of reaching the
      // missing-view error.
      WidgetSingleLineTextInputBox clMobileLayout = rootView.findViewById(id);
      if (clMobileLayout == null) {
        break missingId;
      }

      id = R.id.cl_verify_layout;
      WidgetSingleLineTextInputBox clVerifyLayout = rootView.findViewById(id);
      if (clVerifyLayout == null) {
        break missingId;
      }

      // The three dividers are looked up as plain View, so any view type carrying these ids
      // satisfies the check.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_country;
      View dividerCountry = rootView.findViewById(id);
      if (dividerCountry == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      AppCompatImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_country_name;
      AppCompatTextView tvCountryName = rootView.findViewById(id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tv_country_title;
      AppCompatTextView tvCountryTitle = rootView.findViewById(id);
      if (tvCountryTitle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      AppCompatTextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      AppCompatTextView tvPhoneTitle = rootView.findViewById(id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all sixteen lookups pass, so a root of
      // another type fails here and not earlier.
      return new FragmentForgetPasswordStep1Binding((ConstraintLayout) rootView, appCompatTextView,
          btnBack, btnGetVerificationCode, btnNext, clCountryLayout, clMobileLayout, clVerifyLayout,
          divider, divider2, dividerCountry, ivRightArrow, toolBar, tvCountryName, tvCountryTitle,
          tvHint, tvPhoneTitle);
    }
    // For example, if every view up to tv_country_title exists but tv_hint does not, id holds
    // R.id.tv_hint and the message names it. tv_phone_title is never checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
