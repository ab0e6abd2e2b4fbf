/*
 * Gives typed, final references to the views of the fragment_change_password layout, so callers
 * reach them without repeated lookups. inflate builds the view tree and passes its root to bind.
 * bind finds twelve child IDs in a fixed order, wraps the header row in a nested TitleRowBinding
 * and passes everything to the constructor. The first ID that is not found stops the search with a
 * NullPointerException naming that ID. Because every field is final and set once, an instance
 * stays tied to the single view tree it was bound to.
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

/**
 * getRoot returns the ConstraintLayout at the top of the tree; the cast in bind requires the root
 * to be of that type, or binding fails with ClassCastException.
 */
public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnComplete;

  @NonNull
  public final WidgetSingleLineTextInputBox etConfirmPassword;

  @NonNull
  public final WidgetSingleLineTextInputBox etNewPassword;

  @NonNull
  public final WidgetSingleLineTextInputBox etOldPassword;

  @NonNull
  public final TitleRowBinding tbHeader;

  @NonNull
  public final AppCompatTextView tvForgetPassword;

  @NonNull
  public final TextView tvIdValue;

  /**
   * Takes thirteen views but stores only the root and seven others; cl_id_layout, divider,
   * divider_tb, the hint text and the ID title must exist for bind to succeed, yet no field keeps
   * them, so code that needs them must look them up itself.
   */
  public ChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnComplete, @NonNull ConstraintLayout clIdLayout,
      @NonNull AppCompatImageView divider, @NonNull View dividerTb,
      @NonNull WidgetSingleLineTextInputBox etConfirmPassword,
      @NonNull WidgetSingleLineTextInputBox etNewPassword,
      @NonNull WidgetSingleLineTextInputBox etOldPassword, @NonNull TitleRowBinding tbHeader,
      @NonNull AppCompatTextView tvChangePasswordHint,
      @NonNull AppCompatTextView tvForgetPassword, @NonNull TextView tvIdTitle,
      @NonNull TextView tvIdValue) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.tbHeader = tbHeader;
    this.tvForgetPassword = tvForgetPassword;
    this.tvIdValue = tvIdValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater create layout params for the
    // root that suit the parent's type, without adding the root to it; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    // With attachToParent true the parent must be non-null, because a null parent here makes
    // addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so when a lookup returns null the labeled break leaves id
    // pointing at the missing view for the error message.
    int id;
    missingId: {
      // Lookups stop at the first missing view; for example, if et_new_password is absent, the six
      // views before it are found, id stays R.id.et_new_password and the later views are never
      // searched.
      id = R.id.btn_complete;
      AppCompatButton btnComplete = rootView.findViewById(R.id.btn_complete);
      if (btnComplete == null) {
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

      id = R.id.divider_tb;
      View dividerTb = rootView.findViewById(R.id.divider_tb);
      if (dividerTb == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      WidgetSingleLineTextInputBox etConfirmPassword = rootView.findViewById(R.id.et_confirm_password);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      WidgetSingleLineTextInputBox etNewPassword = rootView.findViewById(R.id.et_new_password);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      WidgetSingleLineTextInputBox etOldPassword = rootView.findViewById(R.id.et_old_password);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.tb_header;
      View tbHeader = rootView.findViewById(R.id.tb_header);
      if (tbHeader == null) {
        break missingId;
      }
      // The header is found as a plain View and handed to TitleRowBinding.bind, so its inner views
      // are reached through tbHeader rather than through fields of this class.
      TitleRowBinding binding_tbHeader = TitleRowBinding.bind(tbHeader);

      id = R.id.tv_change_password_hint;
      AppCompatTextView tvChangePasswordHint = rootView.findViewById(R.id.tv_change_password_hint);
      if (tvChangePasswordHint == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      AppCompatTextView tvForgetPassword = rootView.findViewById(R.id.tv_forget_password);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_id_title;
      TextView tvIdTitle = rootView.findViewById(R.id.tv_id_title);
      if (tvIdTitle == null) {
        break missingId;
      }

      id = R.id.tv_id_value;
      TextView tvIdValue = rootView.findViewById(R.id.tv_id_value);
      if (tvIdValue == null) {
        break missingId;
      }

      return new ChangePasswordBinding((ConstraintLayout) rootView, btnComplete, clIdLayout,
          divider, dividerTb, etConfirmPassword, etNewPassword, etOldPassword, binding_tbHeader,
          tvChangePasswordHint, tvForgetPassword, tvIdTitle, tvIdValue);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // exact missing ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
