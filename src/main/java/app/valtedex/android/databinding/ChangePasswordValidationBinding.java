/*
 * Gives typed, final references to the views of the fragment_change_password_validation layout,
 * which holds a verification-code input, a send button and a phone number display. inflate creates
 * the tree and calls bind. bind checks eleven child IDs in order, wraps tb_header in a nested
 * TitleRowBinding and builds the instance. A missing ID ends the search with a
 * NullPointerException that names it.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.valtedex.android.R;

public final class ChangePasswordValidationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final WidgetSingleLineTextInputBox etVerificationCode;

  @NonNull
  public final TitleRowBinding tbHeader;

  @NonNull
  public final AppCompatTextView tvCanNotReceiveValidation;

  @NonNull
  public final TextView tvPhoneValue;

  /**
   * Stores only the root and five views; cl_container, cl_id_layout, both dividers, tv_description
   * and tv_phone_title are checked by bind but kept in no field, so code that needs them must find
   * them itself.
   */
  public ChangePasswordValidationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSend, @NonNull ConstraintLayout clContainer,
      @NonNull ConstraintLayout clIdLayout, @NonNull AppCompatImageView divider,
      @NonNull View dividerCountry, @NonNull WidgetSingleLineTextInputBox etVerificationCode,
      @NonNull TitleRowBinding tbHeader, @NonNull AppCompatTextView tvCanNotReceiveValidation,
      @NonNull AppCompatTextView tvDescription, @NonNull TextView tvPhoneTitle,
      @NonNull TextView tvPhoneValue) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etVerificationCode = etVerificationCode;
    this.tbHeader = tbHeader;
    this.tvCanNotReceiveValidation = tvCanNotReceiveValidation;
    this.tvPhoneValue = tvPhoneValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to the
    // parent; the add below happens only on request.
    View root = inflater.inflate(R.layout.fragment_change_password_validation, parent, false);
    // A null parent combined with attachToParent true fails here with NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordValidationBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so whichever lookup returns null decides which resource
    // name the exception reports.
    int id;
    missingId: {
      // Order matters only for the error: if both et_verification_code and tv_phone_value were
      // missing, the message would name et_verification_code because the search stops at it.
      id = R.id.btn_send;
      AppCompatButton btnSend = rootView.findViewById(R.id.btn_send);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(R.id.cl_container);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cl_id_layout;
      ConstraintLayout clIdLayout = rootView.findViewById(R.id.cl_id_layout);
      if (clIdLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      AppCompatImageView divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_country;
      View dividerCountry = rootView.findViewById(R.id.divider_country);
      if (dividerCountry == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      WidgetSingleLineTextInputBox etVerificationCode = rootView.findViewById(R.id.et_verification_code);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.tb_header;
      View tbHeader = rootView.findViewById(R.id.tb_header);
      if (tbHeader == null) {
        break missingId;
      }
      // The header view is wrapped in its own binding, so its children are reached as tbHeader
      // fields instead of being looked up here.
      TitleRowBinding binding_tbHeader = TitleRowBinding.bind(tbHeader);

      id = R.id.tv_can_not_receive_validation;
      AppCompatTextView tvCanNotReceiveValidation = rootView.findViewById(R.id.tv_can_not_receive_validation);
      if (tvCanNotReceiveValidation == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = rootView.findViewById(R.id.tv_description);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = rootView.findViewById(R.id.tv_phone_title);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone_value;
      TextView tvPhoneValue = rootView.findViewById(R.id.tv_phone_value);
      if (tvPhoneValue == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child ID was found.
      return new ChangePasswordValidationBinding((ConstraintLayout) rootView, btnSend, clContainer,
          clIdLayout, divider, dividerCountry, etVerificationCode, binding_tbHeader,
          tvCanNotReceiveValidation, tvDescription, tvPhoneTitle, tvPhoneValue);
    }
    // Turns the numeric ID into its full resource name so the thrown message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
