/*
 * Requests an SMS code for the account once, when the fragment is first created, and lets the user
 * resend it or type a six-character code. The id, region and phone come from arguments built by
 * newArguments. The ViewModel reads them through extension properties on its savedStateHandle. The
 * send button follows the ViewModel's verifyCodeValidity, and a click sends the typed code. A
 * recovery result opens changePasswordFragment with the same account details and a LoginAction
 * that carries the reset token.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.R
import app.valtedex.android.databinding.ChangePasswordValidationBinding
import app.valtedex.android.interceptor.getColorCompat
import app.valtedex.android.interceptor.throttleClicks
import app.valtedex.android.validation.input.InputValidation
import app.valtedex.android.validation.input.ValidationRules
import app.valtedex.android.validation.input.ValidatorRule
import dagger.hilt.android.AndroidEntryPoint
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment

/**
 * Forgot the old password: sends an SMS code to the account's phone and checks it; the reset token
 * it gives opens the change-password screen without the old password.
 */
@AndroidEntryPoint(BaseBindingFragment::class)
class ChangePasswordValidationFragment : Hilt_ChangePasswordValidationFragment<ChangePasswordValidationBinding>() {

    companion object {
        private const val KEY_ID = "key.id"
        private const val KEY_REGION = "key.region"
        private const val KEY_PHONE = "key.phone"

        /**
         * Each property falls back to an empty string when its key is absent. The keys match those
         * written by newArguments, so the values depend on this fragment's arguments reaching the
         * handle.
         */
        internal val ChangePasswordValidationViewModel.id: String get() = savedStateHandle[KEY_ID] ?: ""
        internal val ChangePasswordValidationViewModel.region: String get() = savedStateHandle[KEY_REGION] ?: ""
        internal val ChangePasswordValidationViewModel.phoneNumber: String get() = savedStateHandle[KEY_PHONE] ?: ""

        fun newArguments(id: String, region: String, phone: String): Bundle =
            bundleOf(KEY_ID to id, KEY_REGION to region, KEY_PHONE to phone)
    }

    /**
     * Scoped to this fragment, so it and its state survive configuration changes.
     */
    private val viewModel by viewModels<ChangePasswordValidationViewModel>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        ChangePasswordValidationBinding.inflate(inflater, container, attachToParent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation. A recreation after a configuration change or a process
        // death passes a non-null state and skips this call, so no second SMS is sent without the
        // user asking.
        if (savedInstanceState == null) viewModel.requestVerificationCode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tbHeader.tvTitle.setText(R.string.setting_gu_password)
        binding.tbHeader.ivStartIcon.setImageResource(R.drawable.icon_arrows_chevron_left)
        binding.tbHeader.ivStartIcon.throttleClicks(viewLifecycleOwner.lifecycleScope) { findNavController().popBackStack() }
        // Shows the stored phone with a plus in front; the stored value is used as it is.
        binding.tvPhoneValue.text = "+" + viewModel.phoneNumber
        // Minimum and maximum length are both 6, so only a code of exactly six characters has the
        // required length.
        binding.etVerificationCode.configure {
            input(
                WidgetSingleLineTextInputBox.Config.Input(
                    inputType = 2,
                    maxLength = 6,
                    minLength = 6,
                    inputTextAppearance = R.style.RegularParagraphLargeLeft,
                    hint = getString(R.string.please_input_verification_code),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1)
                )
            )
            // Checks the code with the OTP rule under the name VerificationCode. The results come
            // out through the box's ldValidatorResult.
            validation(
                WidgetSingleLineTextInputBox.Config.Validation(
                    "VerificationCode",
                    false,
                    listOf(InputValidation(ValidatorRule(ValidationRules.OtpRule), null, null))
                )
            )
        }
        // Hands the box's validator results to the ViewModel. The button's enabled state on the
        // next line comes from verifyCodeValidity.
        viewModel.bindVerifyCodeValidator(binding.etVerificationCode.ldValidatorResult)
        viewModel.verifyCodeValidity.observe(viewLifecycleOwner) { binding.btnSend.isEnabled = it }
        // Sends whatever text the box holds at the moment of the click.
        binding.btnSend.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.onVerifyClicked(binding.etVerificationCode.inputString)
        }
        // Asks for a new code with resend = true. Unlike the call in onCreate, this one runs on
        // every tap.
        binding.tvCanNotReceiveValidation.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.requestVerificationCode(resend = true)
        }
        // Navigates once for each recovery result. The token type is fixed as "Bearer", and the
        // account details come from the same saved state the ViewModel reads.
        viewModel.recoveryResult.observe(viewLifecycleOwner, EventObserver { recovery ->
            findNavController().navigate(
                R.id.changePasswordFragment,
                ChangePasswordFragment.createArguments(
                    viewModel.id,
                    viewModel.region,
                    viewModel.phoneNumber,
                    ChangePasswordFragment.ChangePasswordAction.LoginAction(recovery.resetToken, "Bearer")
                )
            )
        })
    }
}
