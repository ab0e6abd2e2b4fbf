/*
 * Binds the final registration-step layout to typed view references. inflate builds the tree and
 * bind checks seven IDs in order: the register button, the container, five input boxes, and the
 * included tool bar, which is wrapped in a BackTitleBarBinding. Each input field comes from an
 * et_-prefixed ID: accountInput from et_account, inviteCodeInput from et_invite_code,
 * nicknameInput from et_nickname, passwordInput from et_password, and passwordConfirmInput from
 * et_password_confirm. Only the container is required without being stored.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.valtedex.android.R;

public final class FragmentRegisterStep3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRegister;

  @NonNull
  public final WidgetSingleLineTextInputBox accountInput;

  @NonNull
  public final WidgetSingleLineTextInputBox inviteCodeInput;

  @NonNull
  public final WidgetSingleLineTextInputBox nicknameInput;

  @NonNull
  public final WidgetSingleLineTextInputBox passwordInput;

  @NonNull
  public final WidgetSingleLineTextInputBox passwordConfirmInput;

  @NonNull
  public final BackTitleBarBinding toolBar;

  /**
   * Stores every argument except clContainer.
   */
  public FragmentRegisterStep3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRegister, @NonNull ConstraintLayout clContainer,
      @NonNull WidgetSingleLineTextInputBox accountInput,
      @NonNull WidgetSingleLineTextInputBox inviteCodeInput,
      @NonNull WidgetSingleLineTextInputBox nicknameInput,
      @NonNull WidgetSingleLineTextInputBox passwordInput,
      @NonNull WidgetSingleLineTextInputBox passwordConfirmInput,
      @NonNull BackTitleBarBinding toolBar) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.accountInput = accountInput;
    this.inviteCodeInput = inviteCodeInput;
    this.nicknameInput = nicknameInput;
    this.passwordInput = passwordInput;
    this.passwordConfirmInput = passwordConfirmInput;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is this layout's root and not parent. That root is
    // what bind casts and searches.
    View root = inflater.inflate(R.layout.fragment_register_step3, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterStep3Binding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // The first missing view ends the search. For instance, if et_nickname is absent, the password
    // fields and tool bar are never looked up, and the message names et_nickname.
    missingId: {
      id = R.id.btn_register;
      AppCompatButton btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      // Each input box must be a WidgetSingleLineTextInputBox. A view of another class fails with
      // a ClassCastException at the assignment rather than with the missing-view message.
      id = R.id.et_account;
      WidgetSingleLineTextInputBox accountInput = rootView.findViewById(id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.et_invite_code;
      WidgetSingleLineTextInputBox inviteCodeInput = rootView.findViewById(id);
      if (inviteCodeInput == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      WidgetSingleLineTextInputBox nicknameInput = rootView.findViewById(id);
      if (nicknameInput == null) {
        break missingId;
      }

      id = R.id.et_password;
      WidgetSingleLineTextInputBox passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.et_password_confirm;
      WidgetSingleLineTextInputBox passwordConfirmInput = rootView.findViewById(id);
      if (passwordConfirmInput == null) {
        break missingId;
      }

      id = R.id.layout_tool_bar;
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // The tool bar is checked last, so a failure inside its nested bind surfaces only after all
      // six earlier views were found.
      BackTitleBarBinding binding_toolBar = BackTitleBarBinding.bind(toolBar);

      // The root must be a ConstraintLayout, or this cast throws.
      return new FragmentRegisterStep3Binding((ConstraintLayout) rootView, btnRegister, clContainer,
          accountInput, inviteCodeInput, nicknameInput, passwordInput, passwordConfirmInput,
          binding_toolBar);
    }
    // id holds the lookup that returned null, because only a break reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
