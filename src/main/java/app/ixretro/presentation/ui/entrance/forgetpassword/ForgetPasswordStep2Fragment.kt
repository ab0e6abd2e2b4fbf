/*
 * Second step of a password reset, where the user enters and confirms a new password for the phone
 * number chosen earlier. The fragment reads the phone and country from a ForgetPasswordViewModel
 * it shares with its parent fragment, and sets up two input boxes whose validators check each
 * other. Each box's validation results go into the view model, whose passwordsValid value turns
 * the reset button on or off. A successful reset shows a dialog whose confirm button pops back to
 * the login screen, while the back button and system back go to login through navigateToLogin.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.ixretro.presentation.ui.entrance.login.LoginFragment
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.ClearIcon
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.Input
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.StatusIcon
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.Title
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.Toggle
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.Validation
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.IconAction
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.InputCallback
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentForgetPasswordStep2Binding
import app.valtedex.android.interceptor.DialogUtils
import app.valtedex.android.interceptor.LambdaValidator
import app.valtedex.android.validation.input.ValidationRules
import app.valtedex.android.validation.input.ValidatorRule
import app.valtedex.android.interceptor.getColorCompat
import app.valtedex.android.interceptor.getColorStateListCompat
import app.valtedex.android.interceptor.onClickCheckNetworkStatus
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.valtedex.android.validation.input.InputValidation
import app.valtedex.android.validation.input.style.ValidationFailureStyle
import app.valtedex.android.validation.input.style.ValidationSuccessStyle
import app.pelbebex.core.common.EventObserver
import dagger.hilt.android.AndroidEntryPoint
import app.valtedex.android.interceptor.throttleClicks

/**
 * 忘記密碼第二步：輸入新密碼。
 *
 * - 返回鍵：返回登入頁
 * - 重設鍵：檢查網路狀態後送出重設密碼請求
 */
@AndroidEntryPoint(BaseBindingFragment::class)
class ForgetPasswordStep2Fragment : Hilt_ForgetPasswordStep2Fragment<FragmentForgetPasswordStep2Binding>() {

    /**
     * The base binding fragment calls this to create the view binding, and the flags are passed on
     * unchanged to the generated inflate method.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentForgetPasswordStep2Binding =
        FragmentForgetPasswordStep2Binding.inflate(inflater, container, attachToParent)

    /**
     * The owner is requireParentFragment(), so every child fragment of the same parent that asks
     * for ForgetPasswordViewModel this way gets the same instance and its phone, country and
     * password state. The factory still comes from this fragment's
     * defaultViewModelProviderFactory.
     */
    private val viewModel: ForgetPasswordViewModel by viewModels({ requireParentFragment() }, factoryProducer = { defaultViewModelProviderFactory })

    /**
     * Widgets are set up before observers are added, so by the time ldValidatorResult is observed
     * both input boxes already have their validation rules.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(binding)
        observeViewModel()

        // 系統返回鍵行為：回登入頁
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // The callback is tied to viewLifecycleOwner, so it is removed when this view is
            // destroyed and a recreated view does not stack a second one.
            navigateToLogin()
        }
    }

    // 初始化基本點擊事件
    private fun initView(binding: FragmentForgetPasswordStep2Binding) = with(binding) {
        // 返回鍵
        btnBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            navigateToLogin()
        }
        // The phone line is built once at setup and is not observed, so later changes in the view
        // model do not update it. With callingCode 886 and phone 912345678 it reads " + 886
        // 912345678". If either value is null, orEmpty leaves a blank in its place instead of the
        // text "null".
        val callingCode = viewModel.countryPhoneNumberLive.value?.callingCode?.toString().orEmpty()
        val phone = viewModel.phoneInputLive.value?.text.orEmpty()
        tvPhone.text = " + $callingCode $phone"

        // New-password box, with a title, a bounded text input, clear and visibility icons, a
        // status icon and three rule checks.
        clPasswordLayout.configure {
            title(
                title = Title(
                    isShow = true,
                    false,
                    null,
                    null,
                    null,
                    null,
                    16,
                    text = requireContext().getString(R.string.new_password),
                    textAppearance = R.style.MidiumParagraphLargeLeft,
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1)
                )
            )
            // Accepted length is 5 to 16 characters. TYPE_CLASS_TEXT has no password variation, so
            // masking depends on the visibility toggle.
            input(
                input = Input(
                    inputType = InputType.TYPE_CLASS_TEXT,
                    maxLength = 16,
                    minLength = 5,
                    inputTextAppearance = R.style.MidiumParagraphLargeLeft,
                    hint = requireContext().getString(R.string.new_password_input_placeholder),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                    onChanged = InputCallback.OnTextChanged {
                        // 新密碼變動時重新驗證確認密碼
                        if (this@with.clPasswordLayout.hasFocus()) {
                            // The focus check limits the cross-check to edits in this box while
                            // the user is in it. The confirm box's validator reads this box's
                            // text, so without this call a changed password would leave a stale
                            // match result.
                            this@with.clPasswordConfirmLayout.requestValidation()
                        }
                    }
                )
            )
            // The TogglePassword action lets the user show or hide the typed password.
            visibilityToggle(
                visibilityToggle = Toggle(
                    hasToggle = true,
                    showIcon = R.drawable.selector_see_password,
                    iconTintStateList = requireContext().getColorStateListCompat(R.color.c_07_neutral_neutral_800),
                    clickAction = IconAction.TogglePassword
                )
            )
            clearIcon(
                clearIcon = ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = IconAction.Clear
                )
            )
            // Only the success and failure icons and the success colour are set here, and the
            // other three positional values are null.
            statusIcon(
                StatusIcon(
                    successIconDrawable = R.drawable.icon_icon_check_all,
                    successIconColor = requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    failureIconDrawable = R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            visibilityToggle(
                visibilityToggle = Toggle(
                    hasToggle = true,
                    showIcon = R.drawable.selector_see_password,
                    iconTintStateList = requireContext().getColorStateListCompat(R.color.c_07_neutral_neutral_800),
                    clickAction = IconAction.TogglePassword
                )
            )
            // The validation id "NewPassword" tags this box's results. Each rule's success and
            // failure styles share the same icon and message and differ only in colour, so all
            // three rule lines stay visible and each one changes colour when its rule passes.
            validation(
                validation = Validation(
                    id = "NewPassword",
                    isRequired = true,
                    validations = listOf(
                        InputValidation(
                            validator = ValidatorRule(ValidationRules.PasswordLengthRule),
                            successStyle = ValidationSuccessStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_04_success_success_0_500,
                                message = getString(R.string.password_length_validation_rule),
                                messageTextColorRes = R.color.c_10_grand_grand_1,
                            ),
                            failureStyle = ValidationFailureStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_07_neutral_neutral_200,
                                message = getString(R.string.password_length_validation_rule),
                                messageTextColorRes = R.color.c_07_neutral_neutral_400,
                            ),
                        ),
                        InputValidation(
                            validator = ValidatorRule(ValidationRules.PasswordAlphabetRule),
                            successStyle = ValidationSuccessStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_04_success_success_0_500,
                                message = getString(R.string.password_alphabet_validation_rule),
                                messageTextColorRes = R.color.c_10_grand_grand_1,
                            ),
                            failureStyle = ValidationFailureStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_07_neutral_neutral_200,
                                message = getString(R.string.password_alphabet_validation_rule),
                                messageTextColorRes = R.color.c_07_neutral_neutral_400,
                            ),
                        ),
                        InputValidation(
                            validator = ValidatorRule(ValidationRules.NumberRule),
                            successStyle = ValidationSuccessStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_04_success_success_0_500,
                                message = getString(R.string.password_number_validation_rule),
                                messageTextColorRes = R.color.c_10_grand_grand_1,
                            ),
                            failureStyle = ValidationFailureStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_07_neutral_neutral_200,
                                message = getString(R.string.password_number_validation_rule),
                                messageTextColorRes = R.color.c_07_neutral_neutral_400,
                            ),
                        ),
                    )
                )
            )
        }

        // Confirm box, set up like the password box, but its only check is equality with the new
        // password.
        clPasswordConfirmLayout.configure {
            title(
                title = Title(
                    isShow = true,
                    false,
                    null,
                    null,
                    null,
                    null,
                    16,
                    text = requireContext().getString(R.string.confirm_password),
                    textAppearance = R.style.MidiumParagraphLargeLeft,
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1)
                )
            )
            // This box requires a minimum length of 6, while the password box requires 5. Both
            // have a maximum of 16.
            input(
                input = Input(
                    inputType = InputType.TYPE_CLASS_TEXT,
                    maxLength = 16,
                    minLength = 6,
                    inputTextAppearance = R.style.MidiumParagraphLargeLeft,
                    hint = requireContext().getString(R.string.confirm_new_password_input_placeholder),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                    onChanged = InputCallback.OnTextChanged {
                        // 確認密碼變動時重新驗證新密碼
                        if (this@with.clPasswordConfirmLayout.hasFocus()) {
                            // This mirrors the password box's callback, so the password box is
                            // checked again while the user types the confirmation.
                            this@with.clPasswordLayout.requestValidation()
                        }
                    }
                )
            )
            clearIcon(
                clearIcon = ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = IconAction.Clear
                )
            )
            statusIcon(
                StatusIcon(
                    successIconDrawable = R.drawable.icon_icon_check_all,
                    successIconColor = requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    failureIconDrawable = R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            // Same show/hide toggle as the password box, using the same icon and tint.
            visibilityToggle(
                visibilityToggle = Toggle(
                    hasToggle = true,
                    showIcon = R.drawable.selector_see_password,
                    iconTintStateList = requireContext().getColorStateListCompat(R.color.c_07_neutral_neutral_800),
                    clickAction = IconAction.TogglePassword
                )
            )
            // The password box's text is read each time this validator runs, not captured once.
            // For example, "abc123" against "abc123" gives ValidResult, "abc12" against "abc123"
            // gives EmptyResult, and two empty strings also give EmptyResult because of the
            // isNotEmpty check.
            val sameWithPasswordValidator =
                LambdaValidator { inputString ->
                    if (inputString == this@with.clPasswordLayout.inputString && inputString.isNotEmpty()) {
                        InputValidation.InviteCodeValidation.ValidResult
                    } else {
                        InputValidation.InviteCodeValidation.EmptyResult
                    }
                }
            // The one rule uses the lambda above, and its message reads the same for pass and
            // fail, changing only in colour.
            validation(
                validation = Validation(
                    id = "ConfirmPassword",
                    isRequired = true,
                    validations = listOf(
                        InputValidation(
                            validator = sameWithPasswordValidator,
                            successStyle = ValidationSuccessStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_04_success_success_0_500,
                                message = getString(R.string.have_to_same_with_password),
                                messageTextColorRes = R.color.c_10_grand_grand_1,
                            ),
                            failureStyle = ValidationFailureStyle(
                                iconRes = R.drawable.icon_icon_check,
                                iconColorRes = R.color.c_07_neutral_neutral_200,
                                message = getString(R.string.have_to_same_with_password),
                                messageTextColorRes = R.color.c_07_neutral_neutral_400,
                            ),
                        ),
                    )
                )
            )
        }
        // The reset request is the lambda passed to onClickCheckNetworkStatus, along with
        // R.id.noInternetFragment, so this click handler never calls submitPasswordReset directly.
        btnReset.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            onClickCheckNetworkStatus(R.id.noInternetFragment) {
                viewModel.submitPasswordReset()
            }
        }
    }

    // 監聽 ViewModel 狀態變化
    private fun observeViewModel() = with(binding) {
        // The button's enabled state comes only from passwordsValid. The view model gets its
        // inputs from the two ldValidatorResult observers below.
        viewModel.passwordsValid.observe(viewLifecycleOwner) { isValid ->
            btnReset.isEnabled = isValid
        }

        // Only a true result is handled here, and a false one shows nothing. The dialog cannot be
        // cancelled, so its confirm button is the only way out. popBackStack with inclusive false
        // keeps the existing login entry and its old arguments. navigateToLogin works differently:
        // it replaces that entry and passes new arguments.
        viewModel.resetSuccess.observe(viewLifecycleOwner, EventObserver { isSuccess ->
            if (isSuccess) {
                // The message and button text are string resource ids, and onConfirm runs on the
                // confirm button's click.
                DialogUtils.showMessageDialog(
                    context = requireContext(),
                    message = R.string.reset_password_success,
                    confirmTextRes = R.string.confirm,
                    cancelable = false,
                    onConfirm = DialogInterface.OnClickListener { _, _ ->
                        findNavController().popBackStack(
                            R.id.loginFragment,
                            false
                        )
                    },
                )
            }
        })

        // Each new validation result of the password box is passed to the view model as the
        // current password input.
        clPasswordLayout.ldValidatorResult.observe(viewLifecycleOwner) {
            viewModel.setPasswordInput(it)
        }
        // Results from the confirm box go in the same way. Because the two boxes check each other,
        // one keystroke can update both inputs.
        clPasswordConfirmLayout.ldValidatorResult.observe(viewLifecycleOwner) {
            viewModel.setConfirmPasswordInput(it)
        }
    }
    // 共用邏輯：回登入頁
    private fun navigateToLogin() {
        // Clears the back stack down to and including the login destination, and then navigates to
        // login with the phone and country as arguments.
        val navOptions = navOptions {
            popUpTo(R.id.loginFragment) { inclusive = true }
        }
        // Both values must already be set in the shared view model. The !! operators throw a
        // NullPointerException if the phone input, its text or the country is null, and this can
        // happen from either the back button or the back callback.
        val phone = viewModel.phoneInputLive.value?.text!!
        val countryCode = viewModel.countryPhoneNumberLive.value!!
        // The phone and country are packed by LoginFragment.buildArguments, so the login screen
        // opens with the same number that was used for the reset.
        findNavController().navigate(
            R.id.loginFragment,
            LoginFragment.buildArguments(phone, countryCode),
            navOptions,
        )
    }
}
