/*
 * Third registration screen: it configures five input widgets (account, password, password
 * confirmation, nickname and invite code) with their validation rules and success or failure
 * styling. It then hands each widget's validator-result LiveData to RegisterStep3ViewModel. The
 * view model answers through registerEnabled, which switches the register button on or off.
 * Tapping the button checks the network, then calls register with the result held by the
 * parent-scoped RegisterShareViewModel. A registerSuccess event moves the user on to avatar
 * upload, while the toolbar back controls and the system back button return to step one.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.IconAction.Clear as ClearAction
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.IconAction.TogglePassword as ToggleAction
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.Input
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.ClearIcon as LeftIcon
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.StatusIcon as RightIcons
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.Validation as Rules
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config.Toggle
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.InputCallback as TextChange
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentRegisterStep3Binding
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
import app.valtedex.android.interceptor.throttleClicks
import dagger.hilt.android.AndroidEntryPoint

/**
 * The base-class argument lets Hilt generate Hilt_RegisterStep3Fragment as a subclass of
 * BaseBindingFragment, so this class extends the generated type and keeps its binding type
 * parameter.
 */
@AndroidEntryPoint(BaseBindingFragment::class)
class RegisterStep3Fragment : Hilt_RegisterStep3Fragment<FragmentRegisterStep3Binding>() {

    /**
     * Scoped to this fragment. It owns the all-fields validity state, the invite-code check and
     * the register call.
     */
    private val viewModel: RegisterStep3ViewModel by viewModels()
    /**
     * Owned by the parent fragment, so any sibling fragment under the same parent that asks for it
     * this way gets this same instance. requireParentFragment throws if this fragment has no
     * parent fragment.
     */
    private val shareViewModel: RegisterShareViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Hook that BaseBindingFragment uses to build the view binding; attachToParent is passed
     * through unchanged.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentRegisterStep3Binding {
        return FragmentRegisterStep3Binding.inflate(inflater, container, attachToParent)
    }

    /**
     * Observers are registered first, then the widgets are configured, then their results are
     * bound. Every observer uses viewLifecycleOwner, so each one stops when the view is destroyed,
     * even if the fragment itself stays on the back stack.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Enables the register button only while the view model reports every field as valid.
        observeRegisterEnabled()
        observeNavigateUpload()
        initInputs()
        bindValidators()
        initBackPress()
    }

    private fun observeRegisterEnabled() {
        // LiveData sends its latest value as soon as this observer is added, so the button state
        // is correct again after the view is recreated.
        viewModel.registerEnabled.observe(viewLifecycleOwner) {
            binding.btnRegister.isEnabled = it
        }
    }

    private fun observeNavigateUpload() {
        // On a successful registration the flow moves on to the avatar-upload screen through the
        // navigation action defined for this step.
        viewModel.registerSuccess.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigate(R.id.action_registerStep3Fragment_to_registerUploadAvatarFragment)
        })
    }

    /**
     * The back icon and its label share one action: return to the first registration step. Clicks
     * are throttled on the view lifecycle scope.
     */
    private fun initToolbar() {
        binding.toolBar.run {
            groupBack.visibility = View.VISIBLE
            ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                // Passing false as the inclusive flag keeps registerStep1Fragment on the stack and
                // pops everything above it, including this fragment. If step one is not on the
                // back stack, nothing is popped.
                findNavController().popBackStack(R.id.registerStep1Fragment, false)
            }
            tvBackName.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().popBackStack(R.id.registerStep1Fragment, false)
            }
        }
    }

    /**
     * The toolbar is set up here together with the inputs, before bindValidators reads each
     * widget's ldValidatorResult.
     */
    private fun initInputs() {
        initToolbar()
        initAccountInput()
        initPasswordInput()
        initPasswordConfirmInput()
        initNicknameInput()
        initInviteCodeInput()
        initBtnRegister()
    }

    /**
     * Account field: shows a clear icon and a status icon, and has three rules, for length,
     * English letters and digits.
     */
    private fun initAccountInput() {
        // Each configure block ends with this, so the configured widget itself is what the lambda
        // returns to configure.
        binding.accountInput.configure {
            input(Input(
                1,
                12,
                5,
                R.style.RegularParagraphLargeLeft,
                getString(R.string.account_id_input_placeholder),
                requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                TextChange.None,
            ))
            // Left-hand icon that empties the field when tapped, through the widget's Clear
            // action.
            clearIcon(
                LeftIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = ClearAction
                )
            )
            // Status icon arguments, given by position: the check-all drawable with the success
            // colour, then the attention drawable. The three trailing arguments are null.
            statusIcon(
                RightIcons(
                    R.drawable.icon_icon_check_all,
                    requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            // The key "account" labels this rule set. Each InputValidation pairs a rule with a
            // success style and a failure style that show the same hint text, green when the rule
            // passes and neutral grey when it fails. The digit rule reuses the password digit hint
            // string.
            validation(Rules(
                "account",
                true,
                listOf(
                    InputValidation(
                        ValidatorRule(ValidationRules.AccountLengthRule),
                        ValidationSuccessStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_04_success_success_0_500,
                            getString(R.string.account_length_validation_rule),
                            R.color.c_10_grand_grand_1
                        ),
                        ValidationFailureStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_07_neutral_neutral_400,
                            getString(R.string.account_length_validation_rule),
                            R.color.c_07_neutral_neutral_400
                        )
                    ),
                    InputValidation(
                        ValidatorRule(ValidationRules.AccountEnglishRule),
                        ValidationSuccessStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_04_success_success_0_500,
                            getString(R.string.account_english_validation_rule),
                            R.color.c_10_grand_grand_1
                        ),
                        ValidationFailureStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_07_neutral_neutral_400,
                            getString(R.string.account_english_validation_rule),
                            R.color.c_07_neutral_neutral_400
                        )
                    ),
                    InputValidation(
                        ValidatorRule(ValidationRules.NumberRule),
                        ValidationSuccessStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_04_success_success_0_500,
                            getString(R.string.password_number_validation_rule),
                            R.color.c_10_grand_grand_1
                        ),
                        ValidationFailureStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_07_neutral_neutral_400,
                            getString(R.string.password_number_validation_rule),
                            R.color.c_07_neutral_neutral_400
                        )
                    ),
                )
            ))
            // The configured widget is returned to configure as the block's value.
            this
        }
    }

    /**
     * Password field: as the account field, plus a show/hide toggle, and it clears the
     * confirmation field whenever its own text changes.
     */
    private fun initPasswordInput() {
        binding.passwordInput.configure {
            input(Input(
                1,
                16,
                5,
                R.style.RegularParagraphLargeLeft,
                getString(R.string.password_input_placeholder),
                requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                // Typing here clears the confirmation field.
                TextChange.OnTextChanged {
                    // The focus check keeps the two password fields from clearing each other. Say
                    // the user types in the password field: the confirmation field is cleared, and
                    // its own text callback then fires. That callback does nothing, because the
                    // confirmation field does not have focus, so the password the user just typed
                    // is left alone.
                    if (binding.passwordInput.hasFocus()) {
                        binding.passwordConfirmInput.clearInput()
                    }
                },
            ))
            clearIcon(
                LeftIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = ClearAction
                )
            )
            statusIcon(
                RightIcons(
                    R.drawable.icon_icon_check_all,
                    requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            // Eye toggle that switches the password between visible and hidden. Its tint comes
            // from a colour state list, so the icon can take different colours for different
            // states.
            visibilityToggle(Toggle(
                hasToggle = true,
                showIcon = R.drawable.selector_see_password,
                iconTintStateList = requireContext().getColorStateListCompat(R.color.c_07_neutral_neutral_800),
                clickAction = ToggleAction
            ))
            // Password rules: length, alphabet and digit. Each shows the same hint text in either
            // the success or the failure style.
            validation(Rules(
                "password",
                true,
                listOf(
                    InputValidation(
                        ValidatorRule(ValidationRules.PasswordLengthRule),
                        ValidationSuccessStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_04_success_success_0_500,
                            getString(R.string.password_length_validation_rule),
                            R.color.c_10_grand_grand_1
                        ),
                        ValidationFailureStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_07_neutral_neutral_400,
                            getString(R.string.password_length_validation_rule),
                            R.color.c_07_neutral_neutral_400
                        )
                    ),
                    InputValidation(
                        ValidatorRule(ValidationRules.PasswordAlphabetRule),
                        ValidationSuccessStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_04_success_success_0_500,
                            getString(R.string.password_alphabet_validation_rule),
                            R.color.c_10_grand_grand_1
                        ),
                        ValidationFailureStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_07_neutral_neutral_400,
                            getString(R.string.password_alphabet_validation_rule),
                            R.color.c_07_neutral_neutral_400
                        )
                    ),
                    InputValidation(
                        ValidatorRule(ValidationRules.NumberRule),
                        ValidationSuccessStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_04_success_success_0_500,
                            getString(R.string.password_number_validation_rule),
                            R.color.c_10_grand_grand_1
                        ),
                        ValidationFailureStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_07_neutral_neutral_400,
                            getString(R.string.password_number_validation_rule),
                            R.color.c_07_neutral_neutral_400
                        )
                    ),
                )
            ))
            // The configured widget is returned to configure as the block's value.
            this
        }
    }

    /**
     * Confirmation field. It mirrors the password field's clearing behaviour in reverse, and
     * checks equality with the password rather than applying format rules.
     */
    private fun initPasswordConfirmInput() {
        binding.passwordConfirmInput.configure {
            input(Input(
                1,
                16,
                5,
                R.style.RegularParagraphLargeLeft,
                getString(R.string.input_password_again),
                requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                // Typing here clears the password field.
                TextChange.OnTextChanged {
                    // Mirrors the password field's guard: only typing by the user in this field
                    // clears the password, not changes made by code.
                    if (binding.passwordConfirmInput.hasFocus()) {
                        binding.passwordInput.clearInput()
                    }
                },
            ))
            clearIcon(
                LeftIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = ClearAction
                )
            )
            statusIcon(
                RightIcons(
                    R.drawable.icon_icon_check_all,
                    requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            visibilityToggle(Toggle(
                hasToggle = true,
                showIcon = R.drawable.selector_see_password,
                iconTintStateList = requireContext().getColorStateListCompat(R.color.c_07_neutral_neutral_800),
                clickAction = ToggleAction
            ))
            // Only rule: the text must match the password field. Its hint reads the same whether
            // the check passes or fails.
            validation(Rules(
                "password_confirm",
                true,
                listOf(
                    InputValidation(
                        LambdaValidator {
                            // The text passes only if it equals the current text of the password
                            // field and is not empty. For example, "abc123" typed into both fields
                            // gives ValidResult, while an empty field gives EmptyResult even when
                            // the password is empty too. The two result values are taken from
                            // InviteCodeValidation.
                            if (it == binding.passwordInput.inputString && it.isNotEmpty()) {
                                InputValidation.InviteCodeValidation.ValidResult
                            } else {
                                InputValidation.InviteCodeValidation.EmptyResult
                            }
                        },
                        ValidationSuccessStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_04_success_success_0_500,
                            getString(R.string.password_confirm_validation_rule),
                            R.color.c_10_grand_grand_1
                        ),
                        ValidationFailureStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_07_neutral_neutral_400,
                            getString(R.string.password_confirm_validation_rule),
                            R.color.c_07_neutral_neutral_400
                        )
                    ),
                )
            ))
            // The configured widget is returned to configure as the block's value.
            this
        }
    }

    /**
     * Invite-code field. Its check is left to the view model, and it uses the verification-code
     * length hint.
     */
    private fun initInviteCodeInput() {
        binding.inviteCodeInput.configure {
            input(Input(
                1,
                6,
                6,
                R.style.RegularParagraphLargeLeft,
                getString(R.string.invite_code_input_placeholder),
                requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                TextChange.None,
            ))
            clearIcon(
                LeftIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = ClearAction
                )
            )
            statusIcon(
                RightIcons(
                    R.drawable.icon_icon_check_all,
                    requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            validation(Rules(
                "invite_code",
                true,
                listOf(
                    InputValidation(
                        LambdaValidator { viewModel.validateInviteCode(it) },
                        ValidationSuccessStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_04_success_success_0_500,
                            getString(R.string.verification_code_length_validation_rule),
                            R.color.c_10_grand_grand_1
                        ),
                        ValidationFailureStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_07_neutral_neutral_400,
                            getString(R.string.verification_code_length_validation_rule),
                            R.color.c_07_neutral_neutral_400
                        )
                    ),
                )
            ))
            // The configured widget is returned to configure as the block's value.
            this
        }
    }

    /**
     * Nickname field: one nickname rule, styled like the other rules.
     */
    private fun initNicknameInput() {
        binding.nicknameInput.configure {
            input(Input(
                1,
                12,
                5,
                R.style.RegularParagraphLargeLeft,
                getString(R.string.nickname_input_placeholder),
                requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                TextChange.None,
            ))
            clearIcon(
                LeftIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = ClearAction
                )
            )
            statusIcon(
                RightIcons(
                    R.drawable.icon_icon_check_all,
                    requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    R.drawable.icon_icon_attention,
                    null,
                    null,
                    null
                )
            )
            validation(Rules(
                "nickname",
                true,
                listOf(
                    InputValidation(
                        ValidatorRule(ValidationRules.NicknameRule),
                        ValidationSuccessStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_04_success_success_0_500,
                            getString(R.string.nickname_validate_rule),
                            R.color.c_10_grand_grand_1
                        ),
                        ValidationFailureStyle(
                            true,
                            R.drawable.icon_icon_check,
                            R.color.c_07_neutral_neutral_400,
                            getString(R.string.nickname_validate_rule),
                            R.color.c_07_neutral_neutral_400
                        )
                    ),
                )
            ))
            // The configured widget is returned to configure as the block's value.
            this
        }
    }

    /**
     * Clicks are throttled on the view lifecycle scope, so quick repeated taps are limited before
     * the network check runs.
     */
    private fun initBtnRegister() {
        // Each tap checks the network status first, with the no-internet destination.
        binding.btnRegister.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // The register work runs inside this check; R.id.noInternetFragment is the destination
            // given for the case where there is no network.
            onClickCheckNetworkStatus(R.id.noInternetFragment) {
                // If the shared view model has no current result, the tap does nothing. Otherwise
                // that result is passed straight to register through the method reference.
                shareViewModel.currentResult()?.let(viewModel::register)
            }
        }
    }

    /**
     * Gives the view model every field's validator-result stream, so it can work out
     * registerEnabled. The constructor arguments are positional, in this order: account, password,
     * confirmation, nickname, invite code. Reordering them would pair each result with the wrong
     * field.
     */
    private fun bindValidators() {
        viewModel.observeAllFields(
            RegisterStep3ViewModel.AllFieldResultLiveData(
                binding.accountInput.ldValidatorResult,
                binding.passwordInput.ldValidatorResult,
                binding.passwordConfirmInput.ldValidatorResult,
                binding.nicknameInput.ldValidatorResult,
                binding.inviteCodeInput.ldValidatorResult,
            )
        )
    }

    /**
     * Replaces the default back behaviour with the same action as the toolbar. The callback is
     * tied to viewLifecycleOwner, so it is removed when this view is destroyed and does not pile
     * up when the view is recreated.
     */
    private fun initBackPress() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Returns to registerStep1Fragment and keeps it on the stack, the same call the
            // toolbar controls make.
            findNavController().popBackStack(R.id.registerStep1Fragment, false)
        }
    }

}
