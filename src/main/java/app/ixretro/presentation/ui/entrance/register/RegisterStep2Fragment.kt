/*
 * Runs the second registration step: the user asks for an SMS code for the phone number held in a
 * view model shared with the parent fragment, types a six-digit code and submits it for
 * verification. onViewCreated first attaches observers for the step view model's countdown,
 * navigation and button-enable events and for the input box's validation result, then wires the
 * clicks. The receive-SMS button turns itself off when tapped and comes back on only through a
 * finished countdown or the enable event. The next button follows the input box's validity.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.valtedex.android.R
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.valtedex.android.databinding.FragmentRegisterStep2Binding
import app.valtedex.android.validation.input.ValidatorRule
import app.valtedex.android.validation.input.ValidationRules
import app.valtedex.android.interceptor.getColorCompat
import app.valtedex.android.interceptor.onClickCheckNetworkStatus
import app.valtedex.android.validation.input.InputValidation
import app.pelbebex.core.common.EventObserver
import dagger.hilt.android.AndroidEntryPoint
import app.valtedex.android.interceptor.throttleClicks

/**
 * The Hilt base class used here extends BaseBindingFragment, and inflateBinding below supplies the
 * binding that the `binding` property returns.
 */
@AndroidEntryPoint(BaseBindingFragment::class)
class RegisterStep2Fragment : Hilt_RegisterStep2Fragment<FragmentRegisterStep2Binding>() {
    private val step2ViewModel: RegisterStep2ViewModel by viewModels()
    /**
     * This view model is scoped to the parent fragment rather than to this one, so fragments under
     * the same parent share the instance and the phone info it holds.
     */
    private val shareViewModel: RegisterShareViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeSmsCountdown()
        observeValidatorResult()
        observeNavigateToStep3()
        observeSmsButtonEnabled()
        initBindings()
    }

    private fun initBtnToStep3(viewBinding: FragmentRegisterStep2Binding) = with(viewBinding) {
        btnToStep3.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            onClickCheckNetworkStatus(
                destinationId = R.id.noInternetFragment
            ) {
                // When no phone info is available, the click ends here and no verification request
                // is sent.
                val phone = shareViewModel.phoneInfo() ?: return@onClickCheckNetworkStatus

                step2ViewModel.verifySmsCode(verificationCodeInput.inputString, phone)
            }
        }
    }

    private fun initInputBox(viewBinding: FragmentRegisterStep2Binding) = with(viewBinding) {
        verificationCodeInput.configure {
            // minLength and maxLength are both 6, so the code has to be exactly six characters
            // long.
            input(
                WidgetSingleLineTextInputBox.Config.Input(
                    inputType = 2,
                    maxLength = 6,
                    minLength = 6,
                    inputTextAppearance = R.style.RegularParagraphLargeLeft,
                    hint = requireContext().getString(R.string.please_input_verification_code),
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
            // The OTP rule's result is published through ldValidatorResult, which
            // observeValidatorResult uses to enable the next button.
            validation(
                WidgetSingleLineTextInputBox.Config.Validation(
                    "SmsCertCode",
                    false,
                    listOf(InputValidation(ValidatorRule(ValidationRules.OtpRule), null, null))
                )
            )
            this
        }
    }

    // 點擊「接收簡訊」
    private fun initReceiveSmsBtn(viewBinding: FragmentRegisterStep2Binding) = with(viewBinding) {
        btnReceiveSms.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            onClickCheckNetworkStatus(
                destinationId = R.id.noInternetFragment
            ) {
                val phone = shareViewModel.phoneInfo()
                if (phone != null) {
                    step2ViewModel.sendSmsCode(phone)
                }

                // This runs whether or not a send request went out, so the button stays off until
                // a countdown finishes or the enable event arrives. That also blocks repeated taps
                // while a request is pending.
                btnReceiveSms.isEnabled = false
            }
        }
    }

    // 返回
    private fun initToolBar(viewBinding: FragmentRegisterStep2Binding) = with(viewBinding) {
        toolBar.apply {
            // The back arrow and the back label both pop the back stack.
            ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().popBackStack()
            }
            tvBackName.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * This accesses `binding`, so it has to run after the view exists, as it does from
     * onViewCreated.
     */
    private fun initBindings() = with(binding) {
        initToolBar(this)
        initInputBox(this)
        initReceiveSmsBtn(this)
        initBtnToStep3(this)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentRegisterStep2Binding {
        return FragmentRegisterStep2Binding.inflate(inflater, container, attachToParent)
    }

    private fun observeValidatorResult() = with(binding.verificationCodeInput) {
        ldValidatorResult.observe(viewLifecycleOwner) {
            // The next button is enabled only while the entered code passes validation.
            binding.btnToStep3.isEnabled = it.isValid
        }
    }

    private fun observeSmsButtonEnabled() {
        step2ViewModel.smsButtonEnableEvent().observe(viewLifecycleOwner, EventObserver<Unit> {
            // This lets the view model turn the receive button back on without a countdown, for
            // example after a send that did not start one.
            binding.btnReceiveSms.isEnabled = true
        })
    }

    private fun observeSmsCountdown() = with(binding.btnReceiveSms) {
        step2ViewModel.countdownEvent().observe(viewLifecycleOwner, EventObserver<RegisterStep2ViewModel.CountdownState> {
            // For example, a state with isFinished false and seconds 30 shows the retry text with
            // "30" filled in and keeps the button disabled. A finished state restores the retrieve
            // label and enables the button.
            if (it.isFinished) {
                // 可以重新接收簡訊
                text = getString(R.string.retrieve_verification_code)
                isEnabled = true
            } else {
                // 倒數中
                text = String.format(getString(R.string.retry_after_second_android, it.seconds.toString()))
                isEnabled = false
            }
        })
    }

    private fun observeNavigateToStep3() {
        step2ViewModel.navigateToStep3Event().observe(viewLifecycleOwner, EventObserver<Boolean> {
            // A false event is ignored, so the user stays on this step.
            if (it) {
                findNavController().navigate(
                    R.id.action_registerStep2Fragment_to_registerStep3Fragment
                )
            }
        })
    }
}
