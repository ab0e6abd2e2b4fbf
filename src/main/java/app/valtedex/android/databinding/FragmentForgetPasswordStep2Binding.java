/*
 * Exposes the views of the second password-reset step. These are a back control, a reset button,
 * two password input boxes and a phone text. inflate creates fragment_forget_password_step2
 * unattached, optionally adds it to the parent, and passes the root to bind. bind requires nine
 * child ids in a fixed order and reports the first missing one. Five of those children become
 * fields. The title text, divider, toolbar and phone title must exist but are not exposed.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.valtedex.android.R;

public final class FragmentForgetPasswordStep2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final AppCompatButton btnReset;

  /**
   * Same widget type as clPasswordLayout, so swapping the two ids in the layout would swap which
   * box each field refers to without any error.
   */
  @NonNull
  public final WidgetSingleLineTextInputBox clPasswordConfirmLayout;

  @NonNull
  public final WidgetSingleLineTextInputBox clPasswordLayout;

  @NonNull
  public final AppCompatTextView tvPhone;

  /**
   * Takes the root and all nine children in lookup order, then assigns the root and five of the
   * children to fields.
   */
  public FragmentForgetPasswordStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull LinearLayout btnBack,
      @NonNull AppCompatButton btnReset,
      @NonNull WidgetSingleLineTextInputBox clPasswordConfirmLayout,
      @NonNull WidgetSingleLineTextInputBox clPasswordLayout, @NonNull View divider,
      @NonNull ConstraintLayout toolBar, @NonNull AppCompatTextView tvPhone,
      @NonNull AppCompatTextView tvPhoneTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnReset = btnReset;
    this.clPasswordConfirmLayout = clPasswordConfirmLayout;
    this.clPasswordLayout = clPasswordLayout;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout root that bind works on.
    // Any attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_forget_password_step2, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here, since addView is invoked on
      // the parent directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordStep2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error.
    int id;
    missingId: {
      // The lookups run in the order the constructor takes its arguments, so the first missing
      // view in this sequence is the one reported.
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

      id = R.id.btn_reset;
      AppCompatButton btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.cl_password_confirm_layout;
      // The inferred WidgetSingleLineTextInputBox type means a differently typed view with this id
      // throws ClassCastException rather than breaking out of the block.
      WidgetSingleLineTextInputBox clPasswordConfirmLayout = rootView.findViewById(id);
      if (clPasswordConfirmLayout == null) {
        break missingId;
      }

      id = R.id.cl_password_layout;
      WidgetSingleLineTextInputBox clPasswordLayout = rootView.findViewById(id);
      if (clPasswordLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      AppCompatTextView tvPhoneTitle = rootView.findViewById(id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after every lookup has passed, so a wrong root type
      // surfaces here.
      return new FragmentForgetPasswordStep2Binding((ConstraintLayout) rootView, appCompatTextView,
          btnBack, btnReset, clPasswordConfirmLayout, clPasswordLayout, divider, toolBar, tvPhone,
          tvPhoneTitle);
    }
    // For example, with tv_phone present but tv_phone_title absent, id is R.id.tv_phone_title and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
