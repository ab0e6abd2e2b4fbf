/*
 * Binds the second registration-step layout to typed view references. inflate creates the view
 * tree and bind resolves seven IDs in order. Any absent view stops binding with an exception
 * naming it. The included tool bar is wrapped in a BackTitleBarBinding. verificationCodeInput is
 * read from et_verification_code, not from an ID of the same name. The container, divider and
 * title must exist but are not exposed.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.valtedex.android.R;

public final class FragmentRegisterStep2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnReceiveSms;

  @NonNull
  public final AppCompatButton btnToStep3;

  @NonNull
  public final WidgetSingleLineTextInputBox verificationCodeInput;

  @NonNull
  public final BackTitleBarBinding toolBar;

  /**
   * Retains five of the eight arguments. clContainer, dividerCountry and tvTitle are not stored.
   */
  public FragmentRegisterStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnReceiveSms, @NonNull AppCompatButton btnToStep3,
      @NonNull ConstraintLayout clContainer, @NonNull View dividerCountry,
      @NonNull WidgetSingleLineTextInputBox verificationCodeInput,
      @NonNull BackTitleBarBinding toolBar, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnReceiveSms = btnReceiveSms;
    this.btnToStep3 = btnToStep3;
    this.verificationCodeInput = verificationCodeInput;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return this layout's root. If it attached, inflate would
    // return parent.
    View root = inflater.inflate(R.layout.fragment_register_step2, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterStep2Binding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // A null lookup leaves the block with id unchanged. Example: with both buttons present but
    // cl_container missing, the exception names cl_container, and et_verification_code is never
    // searched.
    missingId: {
      id = R.id.btn_receive_sms;
      AppCompatButton btnReceiveSms = rootView.findViewById(id);
      if (btnReceiveSms == null) {
        break missingId;
      }

      id = R.id.btn_to_step3;
      AppCompatButton btnToStep3 = rootView.findViewById(id);
      if (btnToStep3 == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.divider_country;
      View dividerCountry = rootView.findViewById(id);
      if (dividerCountry == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      WidgetSingleLineTextInputBox verificationCodeInput = rootView.findViewById(id);
      if (verificationCodeInput == null) {
        break missingId;
      }

      id = R.id.layout_tool_bar;
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // Any exception from the nested tool bar bind propagates before tv_title is checked.
      BackTitleBarBinding binding_toolBar = BackTitleBarBinding.bind(toolBar);

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentRegisterStep2Binding((ConstraintLayout) rootView, btnReceiveSms, btnToStep3,
          clContainer, dividerCountry, verificationCodeInput, binding_toolBar, tvTitle);
    }
    // The resource name gives the full identifier of the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
