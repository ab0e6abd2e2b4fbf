/*
 * Drives the first step of a password reset: the user picks a country calling code, enters a
 * mobile number, requests a verification code and submits it. Validation results from the two
 * input boxes flow into ForgetPasswordViewModel. The view model's LiveData flows back to set
 * button states, the phone prefix and the countdown label. The view model is owned by the parent
 * fragment, so its state outlives this fragment's view and can be shared with other children of
 * that parent. The user leaves for the country picker, whose result comes back through the parent
 * fragment manager, or moves on to step 2 once verification succeeds.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeFragment
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentForgetPasswordStep1Binding
import app.valtedex.android.validation.input.ValidatorRule
import app.valtedex.android.interceptor.getColorCompat
import app.valtedex.android.interceptor.onClickCheckNetworkStatus
import androidx.navigation.fragment.findNavController
import app.valtedex.android.validation.input.ValidationRules
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import app.valtedex.android.validation.input.InputValidation
import app.valtedex.android.validation.input.style.ValidationFailureStyle
import app.valtedex.android.validation.input.style.ValidationSuccessStyle
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class ForgetPasswordStep1Fragment :
    Hilt_ForgetPasswordStep1Fragment<FragmentForgetPasswordStep1Binding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentForgetPasswordStep1Binding.inflate(
        inflater,
        container,
        attachToParent
    )

    /**
     * Scoped to the parent fragment rather than to this one, but built with this fragment's
     * default factory; requireParentFragment throws if this fragment is not hosted inside another
     * fragment.
     */
    private val viewModel: ForgetPasswordViewModel by viewModels(ownerProducer = { requireParentFragment() }, factoryProducer = { defaultViewModelProviderFactory })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before observeViewModel, because the observers read ldValidatorResult
        // from input boxes that are configured here.
        initView()
        observeViewModel()
        observeCountrySelection()
    }

    private fun initView() = with(requireBinding()) {
        // Both network-bound buttons are wrapped in throttleClicks and onClickCheckNetworkStatus,
        // so the view model call runs only when the network check passes; otherwise the check
        // targets the noInternetFragment destination.
        btnNext.throttleClicks(viewLifecycleOwner.lifecycleScope) {
             onClickCheckNetworkStatus(
                 R.id.noInternetFragment
             ) {
                 viewModel.submitVerification()
             }
        }

        btnBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }

        btnGetVerificationCode.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            onClickCheckNetworkStatus(
                R.id.noInternetFragment
            ) {
                viewModel.requestVerificationCode()
            }
        }

        // The chosen country does not come back through navigation; it arrives in the fragment
        // result listener set up in observeCountrySelection.
        clCountryLayout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_forgetPasswordStep1Fragment_to_chooseCountryCallingCodeFragment)
        }

        // The phone box accepts 5 to 18 characters; its pass or fail comes from
        // viewModel.validator and is published on ldValidatorResult.
        clMobileLayout.configure {
            input(
                WidgetSingleLineTextInputBox.Config.Input(
                    inputType = 3,
                    maxLength = 18,
                    minLength = 5,
                    inputTextAppearance = R.style.MidiumParagraphLargeLeft,
                    hint = requireContext().getString(R.string.input_cell_phone_numbers),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                    WidgetSingleLineTextInputBox.InputCallback.None
                )
            )

            clearIcon(
                WidgetSingleLineTextInputBox.Config.ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    WidgetSingleLineTextInputBox.IconAction.Clear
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

            // Both styles use empty messages, so any feedback is shown only through the icon and
            // its colour.
            validation(
                WidgetSingleLineTextInputBox.Config.Validation(
                    id = "NewPassword",
                    isRequired = false,
                    listOf(
                        InputValidation(
                            validator = viewModel.validator,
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
                        )
                    )
                )
            )
        }

        // The verification box needs exactly six characters, since its minLength and maxLength are
        // both 6, and it is checked against ValidationRules.OtpRule.
        clVerifyLayout.configure {
            title(
                WidgetSingleLineTextInputBox.Config.Title(
                    true,
                    false,
                    null,
                    null,
                    null,
                    null,
                    16,
                    text = requireContext().getString(R.string.verification_code),
                    textAppearance = R.style.MidiumParagraphLargeLeft,
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                )
            )


            input(
                WidgetSingleLineTextInputBox.Config.Input(
                    inputType = 2,
                    maxLength = 6,
                    minLength = 6,
                    inputTextAppearance = R.style.MidiumParagraphLargeLeft,
                    hint = requireContext().getString(R.string.please_input_verification_code),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                    WidgetSingleLineTextInputBox.InputCallback.None
                )
            )
            clearIcon(
                WidgetSingleLineTextInputBox.Config.ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    WidgetSingleLineTextInputBox.IconAction.Clear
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

            // Toggle is turned off, so this box shows no visibility toggle control.
            visibilityToggle(
                WidgetSingleLineTextInputBox.Config.Toggle(
                    hasToggle = false,
                    null
                )
            )

            // Both styles are null here, unlike the phone box, so this box gives no per-rule
            // styled feedback.
            validation(
                WidgetSingleLineTextInputBox.Config.Validation(
                    id = "Verification",
                    isRequired = false,
                    listOf(
                        InputValidation(
                            validator = ValidatorRule(ValidationRules.OtpRule),
                            null,
                            null
                        )
                    )
                )
            )
        }
    }

    /**
     * The listener is tied to viewLifecycleOwner, so it is removed when this fragment's view is
     * destroyed and is set up again in the next onViewCreated.
     */
    private fun observeCountrySelection() {
        parentFragmentManager.setFragmentResultListener(
            ChooseCountryCallingCodeFragment.getRequestKey(),
            viewLifecycleOwner
        ) { requestKey, bundle ->
            val result = ChooseCountryCallingCodeFragment.parseResult(requestKey, bundle)
            // Storing the result in the view model triggers the countryPhoneNumberLive observer,
            // which then updates the country name and the phone prefix.
            viewModel.setCountryPhoneNumber(result)
            // 給 Country Code change 事件
            requireBinding().clMobileLayout.onCountryCodeChanged()
        }
    }

    private fun observeViewModel() = with(viewModel) {
        // Runs for the current value as well as each later change, so a country already held by
        // the shared view model is shown straight away when the view is recreated.
        countryPhoneNumberLive.observe(viewLifecycleOwner) {selectedCountryLive ->
            requireBinding().tvCountryName.text = selectedCountryLive.name
            // For example, a callingCode of 886 gives the prefix "+886".
            requireBinding().clMobileLayout.setPrefix("+" + selectedCountryLive.callingCode)
        }

        // Next stays disabled until the view model reports that both the phone number and the code
        // are valid.
        phoneAndCodeValid.observe(viewLifecycleOwner) { valid ->
            requireBinding().btnNext.isEnabled = valid
        }

        // Navigates to step 2 only when the event carries true; a false event leaves the user on
        // this screen.
        verifySuccess.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                findNavController().navigate(R.id.action_forgetPasswordStep1Fragment_to_forgetPasswordStep2Fragment)
            }
        })


        // The phone box's validity directly enables or disables the get-code button and is also
        // passed to the view model for phoneAndCodeValid.
        requireBinding().clMobileLayout.ldValidatorResult.observe(viewLifecycleOwner) { result ->
            requireBinding().btnGetVerificationCode.isEnabled = result.isValid
            viewModel.setPhoneInput(result)
        }

        requireBinding().clVerifyLayout.ldValidatorResult.observe(viewLifecycleOwner) { result ->
            viewModel.setVerifyCodeInput(result)
        }


        // While a countdown runs, the button, the country picker and the phone field are locked,
        // so the number cannot change while a code is pending.
        countdownStateLive.observe(viewLifecycleOwner, EventObserver {
            requireBinding().apply {
                if (it.isFinished) {
                    btnGetVerificationCode.apply {
                        // At the end of the countdown the button is re-enabled no matter what the
                        // phone box's last validation result was.
                        text = getString(R.string.retrieve_verification_code)
                        isEnabled = true
                    }

                    clCountryLayout.isEnabled = true
                    clMobileLayout.setEditTextEnable(true)
                } else {
                    btnGetVerificationCode.apply {
                        isEnabled = false
                        // For example, seconds = 30 passes "30" into the
                        // retry_after_second_android resource.
                        text =
                            String.format(
                                getString(
                                    R.string.retry_after_second_android,
                                    it.seconds.toString()
                                )
                            )
                    }

                    clCountryLayout.isEnabled = false
                    clMobileLayout.setEditTextEnable(false)
                }
            }
        })
    }
}
