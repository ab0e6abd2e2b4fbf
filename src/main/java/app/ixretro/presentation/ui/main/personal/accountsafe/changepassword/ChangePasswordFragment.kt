/*
 * Lets the user set a new password, in one of two modes chosen by the ChangePasswordAction passed
 * in the arguments. In the default mode the user enters the old password and can branch into a
 * verification-code flow. A LoginAction hides the old-password box and the forgot-password link.
 * The three input boxes report their validation results to the ViewModel, which drives whether the
 * complete button is enabled. The complete button sends the passwords to the ViewModel, and a
 * reset-success event opens a dialog that leaves the screen in a way that depends on the mode.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe.changepassword

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.valtedex.android.databinding.ChangePasswordBinding
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.valtedex.android.interceptor.LambdaValidator
import app.valtedex.android.interceptor.NonEmptyValidator
import app.valtedex.android.validation.input.ValidationRules
import app.valtedex.android.validation.input.ValidatorRule
import app.valtedex.android.interceptor.getColorCompat
import app.valtedex.android.interceptor.getColorStateListCompat
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.valtedex.android.validation.input.InputValidation
import app.valtedex.android.validation.input.style.ValidationFailureStyle
import app.valtedex.android.validation.input.style.ValidationSuccessStyle
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.valtedex.android.R
import kotlinx.parcelize.Parcelize
import app.pelbebex.core.common.Event
import app.valtedex.android.interceptor.throttleClicks
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class ChangePasswordFragment : Hilt_ChangePasswordFragment<ChangePasswordBinding>() {

    /**
     * The mode is Parcelable so that createArguments can put it in the argument Bundle and
     * getAction can read it back from the SavedStateHandle.
     */
    @Parcelize
    sealed class ChangePasswordAction : Parcelable {
        /**
         * Default mode: the old password is required, and after success the screen pops back.
         */
        @Parcelize
        object DefaultAction : ChangePasswordAction()

        /**
         * Reset mode: the old-password box and the forgot-password link are hidden, and after
         * success the app restarts at the login screen.
         */
        @Parcelize
        class LoginAction(
            val accessToken: String,
            val tokenType: String,
        ) : ChangePasswordAction()
    }

    companion object {
        /**
         * These keys are shared by createArguments, which writes the Bundle, and the
         * ChangePasswordViewModel getters, which read the same values from its SavedStateHandle,
         * so the two sides must stay in sync.
         */
        private const val KEY_ID = "key.id"
        private const val KEY_REGION = "key.region"
        private const val KEY_PHONE = "key.phone"
        private const val KEY_ACTION = "key.action"

        /**
         * A missing value reads as an empty string rather than null, so callers never have to
         * handle null.
         */
        fun ChangePasswordViewModel.getId(): String = savedStateHandle[KEY_ID] ?: ""
        fun ChangePasswordViewModel.getRegion(): String = savedStateHandle[KEY_REGION] ?: ""
        fun ChangePasswordViewModel.getPhone(): String = savedStateHandle[KEY_PHONE] ?: ""
        /**
         * With no action argument the screen falls back to DefaultAction, so a caller that omits
         * the key gets the old-password flow.
         */
        fun ChangePasswordViewModel.getAction(): ChangePasswordAction = savedStateHandle[KEY_ACTION] ?: ChangePasswordAction.DefaultAction

        /**
         * Builds the argument Bundle for navigating here; the ViewModel later sees these entries
         * through its SavedStateHandle.
         */
        fun createArguments(id: String, region: String, phone: String, action: ChangePasswordAction): Bundle =
            bundleOf(
                KEY_ID to id,
                KEY_REGION to region,
                KEY_PHONE to phone,
                KEY_ACTION to action
            )
    }

    /**
     * The ViewModel is scoped to this fragment, so its LiveData and arguments last across view
     * recreation.
     */
    private val viewModel by viewModels<ChangePasswordViewModel>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ChangePasswordBinding {
        return ChangePasswordBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * The setup order matters: the inputs must be configured before initInputs hands their
     * validation results to the ViewModel, and observeViewModel runs last so the button state
     * reflects that wiring.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolBar(binding)
        bindAccountId(binding)
        // Only a LoginAction counts as reset mode, and the flag decides which controls are shown.
        val isResetAction = viewModel.getAction() is ChangePasswordAction.LoginAction

        initInputs(binding, isResetAction)
        initCompleteView(binding)
        initForgotPasswordView(binding, isResetAction)
        observeViewModel()
    }

    /**
     * Clicks are throttled on lifecycleScope so that rapid taps don't send several change
     * requests. In reset mode the old-password box is hidden and unconfigured, but its current
     * input string is still passed.
     */
    private fun initCompleteView(binding: ChangePasswordBinding) {
        binding.btnComplete.throttleClicks(lifecycleScope) {
            viewModel.changePassword(
                oldPassword = binding.etOldPassword.inputString,
                newPassword = binding.etNewPassword.inputString,
            )
        }
    }

    /**
     * The confirm box checks only equality with the new password, as the text is edited.
     */
    private fun initConfirmPasswordView(binding: ChangePasswordBinding) {
        binding.etConfirmPassword.configure {

            // When the user edits the confirm box (it has focus), the new-password box is
            // re-validated too. The focus check limits this to edits made in this box.
            input(
                WidgetSingleLineTextInputBox.Config.Input(
                    inputType = InputType.TYPE_CLASS_TEXT,
                    maxLength = 16,
                    imeOptions = EditorInfo.IME_ACTION_NEXT,
                    inputTextAppearance = R.style.RegularParagraphLargeLeft,
                    hint = getString(R.string.new_password_confirm_placeholder),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                    onChanged = WidgetSingleLineTextInputBox.InputCallback.OnTextChanged { _ -> if (binding.etConfirmPassword.hasFocus()) binding.etNewPassword.requestValidation() }
                )
            )
            clearIcon(
                WidgetSingleLineTextInputBox.Config.ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = WidgetSingleLineTextInputBox.IconAction.Clear
                )
            )
            statusIcon(
                WidgetSingleLineTextInputBox.Config.StatusIcon(
                    successIconDrawable = R.drawable.icon_icon_check_all,
                    successIconColor = requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    failureIconDrawable = R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            visibilityToggle(
                WidgetSingleLineTextInputBox.Config.Toggle(
                    hasToggle = true,
                    showIcon = R.drawable.selector_see_password,
                    iconTintStateList = requireContext().getColorStateListCompat(R.color.c_07_neutral_neutral_800),
                    clickAction = WidgetSingleLineTextInputBox.IconAction.TogglePassword
                )
            )
            // The lambda reads the new password at validation time, so the result follows later
            // edits to either box when paired with the cross-field requestValidation calls.
            validation(
                WidgetSingleLineTextInputBox.Config.Validation(
                    "password_confirm",
                    isRequired = true,
                    validations = listOf(
                        InputValidation(
                            LambdaValidator { char ->
                                if (char == binding.etNewPassword.inputString && char.isNotEmpty()) {
                                    // A match counts only when it is non-empty. Two empty boxes
                                    // are equal but give InvalidResult, which keeps the confirm
                                    // rule from passing before anything is typed.
                                    InputValidation.InviteCodeValidation.ValidResult
                                } else {
                                    InputValidation.InviteCodeValidation.InvalidResult
                                }
                            },
                            successStyle = ValidationSuccessStyle(
                                isVisible = true,
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_04_success_success_0_500,
                                message = getString(R.string.password_confirm_validation_rule),
                                messageTextColorRes = R.color.c_10_grand_grand_1
                            ),
                            failureStyle = ValidationFailureStyle(
                                isVisible = true,
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_07_neutral_neutral_400,
                                message = getString(R.string.password_confirm_validation_rule),
                                messageTextColorRes = R.color.c_07_neutral_neutral_400
                            )
                        ),
                    ),
                )
            )
            // The configure block returns the configured receiver.
            this
        }
    }

    /**
     * The link is shown and wired only in the default mode, because the reset mode already came
     * through a verified login.
     */
    private fun initForgotPasswordView(binding: ChangePasswordBinding, isResetAction: Boolean) {
        binding.tvForgetPassword.isVisible = !isResetAction
        if (!isResetAction) {
            binding.tvForgetPassword.throttleClicks(lifecycleScope) {
                requireContext().showTwoButtonDialog {
                    // The message puts the verification-code prompt on the first line and the
                    // phone with a leading plus on the second; a stored phone "123" is shown as
                    // "+123".
                    setMessage(
                        String.format(
                            "%s\n%s",
                            getString(R.string.get_verification_code),
                            "+" + viewModel.getPhone()
                        )
                    )
                    // Confirming passes id, region and phone, all read from the ViewModel's saved
                    // arguments, to the validation screen.
                    setPositiveButton(R.string.sure) { dialog, _ ->
                        findNavController().navigate(
                            R.id.action_changePasswordFragment_to_changePasswordValidationFragment,
                            ChangePasswordValidationFragment.newArguments(
                                viewModel.getId(),
                                viewModel.getRegion(),
                                viewModel.getPhone()
                            )
                        )
                        // The dialog is dismissed after navigate has been called.
                        dialog.dismiss()
                    }
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Shows the account id from the arguments, or an empty string if none was given.
     */
    private fun bindAccountId(binding: ChangePasswordBinding) {
        binding.tvIdValue.text = viewModel.getId()
    }

    /**
     * The old-password box is hidden and left unconfigured in reset mode, but all three
     * ldValidatorResult values are still passed. The action is passed as well, so the ViewModel
     * can tell which results to use.
     */
    private fun initInputs(binding: ChangePasswordBinding, isResetAction: Boolean) {
        binding.etOldPassword.isVisible = !isResetAction
        if (!isResetAction) {
            initOldPasswordView(binding)
        }
        initNewPasswordView(binding)
        initConfirmPasswordView(binding)
        viewModel.validate(
            viewModel.getAction(),
            binding.etOldPassword.ldValidatorResult,
            binding.etNewPassword.ldValidatorResult,
            binding.etConfirmPassword.ldValidatorResult
        )
    }

    /**
     * The new password must pass three rules, for length, letters and numbers, each shown as its
     * own checklist line that turns green when met.
     */
    private fun initNewPasswordView(binding: ChangePasswordBinding) {
        binding.etNewPassword.configure {

            // Editing the new password while it has focus re-validates the confirm box, because a
            // confirmation that matched before may no longer match.
            input(
                WidgetSingleLineTextInputBox.Config.Input(
                    inputType = InputType.TYPE_CLASS_TEXT,
                    maxLength = 16,
                    imeOptions = EditorInfo.IME_ACTION_NEXT,
                    inputTextAppearance = R.style.RegularParagraphLargeLeft,
                    hint = getString(R.string.new_password_placeholder),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                    onChanged = WidgetSingleLineTextInputBox.InputCallback.OnTextChanged { _ -> if (binding.etNewPassword.hasFocus()) binding.etConfirmPassword.requestValidation() }
                )
            )
            clearIcon(
                WidgetSingleLineTextInputBox.Config.ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = WidgetSingleLineTextInputBox.IconAction.Clear
                )
            )
            statusIcon(
                WidgetSingleLineTextInputBox.Config.StatusIcon(
                    successIconDrawable = R.drawable.icon_icon_check_all,
                    successIconColor = requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    failureIconDrawable = R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            visibilityToggle(
                WidgetSingleLineTextInputBox.Config.Toggle(
                    hasToggle = true,
                    showIcon = R.drawable.selector_see_password,
                    iconTintStateList = requireContext().getColorStateListCompat(R.color.c_07_neutral_neutral_800),
                    clickAction = WidgetSingleLineTextInputBox.IconAction.TogglePassword
                )
            )
            // Every rule has a visible success and failure style with the same message and only
            // different colours, so all three requirements stay listed while the user types.
            validation(
                WidgetSingleLineTextInputBox.Config.Validation(
                    "password",
                    isRequired = true,
                    validations = listOf(
                        InputValidation(
                            ValidatorRule(ValidationRules.PasswordLengthRule),
                            successStyle = ValidationSuccessStyle(
                                isVisible = true,
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_04_success_success_0_500,
                                message = getString(R.string.password_length_validation_rule),
                                messageTextColorRes = R.color.c_10_grand_grand_1
                            ),
                            failureStyle = ValidationFailureStyle(
                                isVisible = true,
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_07_neutral_neutral_400,
                                message = getString(R.string.password_length_validation_rule),
                                messageTextColorRes = R.color.c_07_neutral_neutral_400
                            )
                        ),
                        InputValidation(
                            ValidatorRule(ValidationRules.PasswordAlphabetRule),
                            successStyle = ValidationSuccessStyle(
                                isVisible = true,
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_04_success_success_0_500,
                                message = getString(R.string.password_alphabet_validation_rule),
                                messageTextColorRes = R.color.c_10_grand_grand_1
                            ),
                            failureStyle = ValidationFailureStyle(
                                isVisible = true,
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_07_neutral_neutral_400,
                                message = getString(R.string.password_alphabet_validation_rule),
                                messageTextColorRes = R.color.c_07_neutral_neutral_400
                            )
                        ),
                        InputValidation(
                            ValidatorRule(ValidationRules.NumberRule),
                            successStyle = ValidationSuccessStyle(
                                isVisible = true,
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_04_success_success_0_500,
                                message = getString(R.string.password_number_validation_rule),
                                messageTextColorRes = R.color.c_10_grand_grand_1
                            ),
                            failureStyle = ValidationFailureStyle(
                                isVisible = true,
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_07_neutral_neutral_400,
                                message = getString(R.string.password_number_validation_rule),
                                messageTextColorRes = R.color.c_07_neutral_neutral_400
                            )
                        )
                    )
                )
            )
            this
        }
    }

    /**
     * The old password is checked only for being non-empty, since its correctness can only be
     * judged by the server.
     */
    private fun initOldPasswordView(binding: ChangePasswordBinding) {
        binding.etOldPassword.configure {

            // This box alone uses IME_ACTION_DONE and no text-change callback, so editing it does
            // not re-validate the other boxes.
            input(
                WidgetSingleLineTextInputBox.Config.Input(
                    inputType = InputType.TYPE_CLASS_TEXT,
                    maxLength = 16,
                    imeOptions = EditorInfo.IME_ACTION_DONE,
                    inputTextAppearance = R.style.RegularParagraphLargeLeft,
                    hint = requireContext().getString(R.string.old_password_placeholder),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                    onChanged = WidgetSingleLineTextInputBox.InputCallback.None
                )
            )
            clearIcon(
                WidgetSingleLineTextInputBox.Config.ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = WidgetSingleLineTextInputBox.IconAction.Clear
                )
            )
            statusIcon(
                WidgetSingleLineTextInputBox.Config.StatusIcon(
                    successIconDrawable = R.drawable.icon_icon_check_all,
                    successIconColor = requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    failureIconDrawable = R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            visibilityToggle(
                WidgetSingleLineTextInputBox.Config.Toggle(
                    hasToggle = true,
                    showIcon = R.drawable.selector_see_password,
                    iconTintStateList = requireContext().getColorStateListCompat(R.color.c_07_neutral_neutral_800),
                    clickAction = WidgetSingleLineTextInputBox.IconAction.TogglePassword
                )
            )

            // isRequired is false and both styles have empty messages, so this box shows no rule
            // text.
            validation(
                WidgetSingleLineTextInputBox.Config.Validation(
                    "Password",
                    isRequired = false,
                    validations = listOf(
                        InputValidation(
                            NonEmptyValidator(),
                            successStyle = ValidationSuccessStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_04_success_success_0_500,
                                message = "",
                                messageTextColorRes = R.color.c_10_grand_grand_1
                            ),
                            failureStyle = ValidationFailureStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_07_neutral_neutral_200,
                                message = "",
                                messageTextColorRes = R.color.c_07_neutral_neutral_400
                            )
                        ),
                    )
                )
            )
            this
        }
    }

    /**
     * The toolbar's start icon acts as a back button, popping this fragment from the navigation
     * stack.
     */
    private fun initToolBar(binding: ChangePasswordBinding) {
        binding.tbHeader.also {
            it.ivStartIcon.setImageResource(R.drawable.icon_arrows_chevron_left)
            // The tint is set in code so the chevron uses the neutral colour whatever the
            // drawable's own colour.
            ImageViewCompat.setImageTintList(it.ivStartIcon, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.c_07_neutral_neutral_800)))
            it.ivStartIcon.throttleClicks(lifecycleScope) {
                findNavController().popBackStack()
            }
            it.tvTitle.setText(R.string.setting_gu_password)
        }
    }

    /**
     * Observers use viewLifecycleOwner so they stop when the view is destroyed, and a recreated
     * view does not add duplicate observers.
     */
    private fun observeViewModel() {
        val model = viewModel
        // The ViewModel decides whether all required inputs are valid, and the button only mirrors
        // that.
        model.isCompleteEnabled.observe(viewLifecycleOwner) {
            binding.btnComplete.isEnabled = it
        }

        // Each success event opens a dialog whose only outcome is leaving this screen.
        model.resetResult.observe(viewLifecycleOwner, object : Observer<Event<Unit>> {
            override fun onChanged(event: Event<Unit>) {
                // The same exit runs whether the user confirms or dismisses the dialog in another
                // way, such as with back or an outside tap.
                requireContext().showTwoButtonDialog {
                    // Set by the positive button so the dismiss listener does not navigate a second time
                    var isPositiveBtnClick = false
                    setMessage(R.string.reset_password_success)
                    // The flag is set before dismiss() because dismissing fires the dismiss
                    // listener; without it the exit would run twice and popBackStack could pop an
                    // extra screen.
                    setPositiveButton(R.string.sure) { dialog, _ ->
                        isPositiveBtnClick = true
                        dialog.dismiss()
                        // The action is read again from the ViewModel's saved arguments here
                        // rather than captured earlier, so it reflects the arguments at the time
                        // of the click.
                        val action = model.getAction()
                        if (action == ChangePasswordAction.DefaultAction) {
                            findNavController().popBackStack()
                        } else if (action is ChangePasswordAction.LoginAction) {
                            // Reset mode sends the user to the login fragment inside
                            // EntranceActivity, with isKickedOut false.
                            EntranceActivity.start(
                                context = requireActivity(),
                                fragmentId = R.id.loginFragment,
                                isKickedOut = false
                            )
                            // finishAffinity finishes this activity and the activities below it in
                            // the same task that share its affinity, so Back cannot return to the
                            // screens from before the reset.
                            requireActivity().finishAffinity()
                        }
                    }
                    // This covers dismissal that did not come from the positive button, and it
                    // repeats the same exit so the user cannot stay on a screen whose password
                    // change has already succeeded.
                    setOnDismissListener {
                        // The positive button already navigated and then dismissed, so stop here
                        // to avoid a second navigation.
                        if (isPositiveBtnClick) return@setOnDismissListener
                        val action = model.getAction()
                        if (action == ChangePasswordAction.DefaultAction) {
                            findNavController().popBackStack()
                        } else if (action is ChangePasswordAction.LoginAction) {
                            EntranceActivity.start(
                                context = requireActivity(),
                                fragmentId = R.id.loginFragment,
                                isKickedOut = false
                            )
                            requireActivity().finishAffinity()
                        }
                    }
                }
            }
        })
    }
}
