/*
 * Drives the login screen: it sets up the phone and password input widgets, the country picker,
 * the remember checkbox and the login button, and hands every user action to LoginViewModel. State
 * flows back through LiveData observers that refill the inputs, country prefix and checkbox.
 * Validator results from the two input widgets are forwarded to the view model, and the one-shot
 * login result either opens MainActivity and finishes the host activity or shows an error dialog.
 * Launch data arrives as fragment arguments built by buildArguments and is read through the view
 * model's SavedStateHandle.
 */
package app.ixretro.presentation.ui.entrance.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeFragment
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.IconAction
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.Config as Option
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.InputCallback
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentLoginBinding
import app.valtedex.android.interceptor.DialogUtils
import app.valtedex.android.interceptor.NonEmptyValidator
import app.valtedex.android.interceptor.getColorCompat
import app.valtedex.android.interceptor.getColorStateListCompat
import app.valtedex.android.interceptor.onClickCheckNetworkStatus
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.ixretro.presentation.ui.entrance.choosecountry.vo.CountryItem
import app.valtedex.android.validation.input.InputValidation
import app.valtedex.android.validation.input.style.ValidationFailureStyle
import app.valtedex.android.validation.input.style.ValidationSuccessStyle
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class LoginFragment : Hilt_LoginFragment<FragmentLoginBinding>() {
    /**
     * Scoped to this fragment, so the view model and its LiveData outlive view recreation such as
     * a rotation.
     */
    private val viewModel by viewModels<LoginViewModel>()

    /**
     * Hook for the base binding fragment, which uses the returned binding as the binding property
     * used throughout this class.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the observers are registered. This is still seen on screen because LiveData
        // delivers its latest value once the view lifecycle reaches STARTED, which happens after
        // onViewCreated.
        viewModel.restoreSavedCredentials()

        initView(binding)
        observeViewModel()
        setupCountryResultListener()

        // Runs after restoreSavedCredentials, so anything it writes from the fragment arguments
        // lands later than the restored credentials and is the value the observers end up showing.
        viewModel.restoreFromArguments()
    }

    private fun initView(binding: FragmentLoginBinding) {
        // Click handling is tied to the view lifecycle scope, so it ends with the view. Login is
        // only attempted inside onClickCheckNetworkStatus, which is given the no-internet
        // destination, and the remember flag is read from the checkbox at click time.
        binding.btnLogin.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            onClickCheckNetworkStatus(R.id.noInternetFragment) {
                viewModel.login(isRememberSelected = binding.cbRemember.isChecked)
            }
        }

        binding.btnBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }

        binding.tvForgetPassword.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_loginFragment_to_forgetPasswordStep1Fragment)
        }

        // This listener also fires when the formState observer sets isChecked to a different
        // value, so restored state reaches onRememberChanged and gets the matching tint too.
        binding.cbRemember.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onRememberChanged(isChecked)
            if (isChecked) {
                binding.cbRemember.buttonTintList = requireContext().getColorStateListCompat(
                    R.color.c_01_primary_primary_0_500
                )
            } else {
                binding.cbRemember.buttonTintList = requireContext().getColorStateListCompat(
                    R.color.c_07_neutral_neutral_400
                )
            }

        }

        binding.clCountryLayout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_loginFragment_to_chooseCountryCallingCodeFragment)
        }

        // The configure block must return the builder, which is why each block ends with this.
        binding.clMobileLayout.configure {
            // The phone field accepts 5 to 18 characters and reports text changes through the
            // validator rather than through onChanged.
            input(
                Option.Input(
                    inputType = 3,
                    maxLength = 18,
                    minLength = 5,
                    inputTextAppearance = R.style.RegularParagraphLargeLeft,
                    hint = requireContext().getString(R.string.input_cell_phone_numbers),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(
                        R.color.c_10_grand_grand_1
                    ),
                    onChanged = InputCallback.None
                )
            )
            clearIcon(
                Option.ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = IconAction.Clear
                )
            )
            statusIcon(
                Option.StatusIcon(
                    successIconDrawable = R.drawable.icon_icon_check_all,
                    successIconColor = requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    failureIconDrawable = R.drawable.icon_icon_attention,
                    failureIconColor = null,
                    successText = null,
                    failureText = null
                )
            )
            // Phone validity comes from the view model's phoneInputFilter, so the rule lives in
            // the view model and the widget only shows it. The success and failure styles share
            // one icon and differ only in colour.
            validation(
                Option.Validation(
                    "Phone",
                    false,
                    listOf(
                        InputValidation(
                            viewModel.phoneInputFilter,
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
            this
        }
        // The password field mirrors the phone field but allows 6 to 16 characters and adds a
        // show/hide toggle.
        binding.clPasswordLayout.configure {
            input(
                Option.Input(
                    inputType = 1,
                    maxLength = 16,
                    minLength = 6,
                    inputTextAppearance = R.style.RegularParagraphLargeLeft,
                    hint = requireContext().getString(R.string.input_password),
                    hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    textColor = requireContext().getColorCompat(
                        R.color.c_10_grand_grand_1
                    ),
                    onChanged = InputCallback.None
                )
            )
            clearIcon(
                Option.ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = IconAction.Clear
                )
            )
            statusIcon(
                Option.StatusIcon(
                    successIconDrawable = R.drawable.icon_icon_check_all,
                    successIconColor = requireContext().getColorCompat(R.color.c_04_success_success_0_500),
                    failureIconDrawable = R.drawable.icon_icon_attention,
                    failureIconColor = null,
                    successText = null,
                    failureText = null
                )
            )
            // The selector drawable supplies the shown and hidden states, and TogglePassword flips
            // the masking on click.
            visibilityToggle(
                Option.Toggle(
                    hasToggle = true,
                    showIcon = R.drawable.selector_see_password,
                    iconTintStateList = requireContext().getColorStateListCompat(
                        R.color.c_07_neutral_neutral_800
                    ),
                    clickAction = IconAction.TogglePassword
                )
            )
            // The only password rule is NonEmptyValidator, so any non-empty text passes; length
            // bounds come from the Input options above.
            validation(
                Option.Validation(
                    "Password",
                    false,
                    listOf(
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
                        )
                    )
                )
            )
            this
        }
    }

    private fun setupCountryResultListener() {
        // The result comes from ChooseCountryCallingCodeFragment under its own request key on the
        // shared parent FragmentManager. Tying the listener to viewLifecycleOwner removes it when
        // the view is destroyed, and a pending result is delivered once the view is started again.
        parentFragmentManager.setFragmentResultListener(
            ChooseCountryCallingCodeFragment.getRequestKey(),
            viewLifecycleOwner
        ) { requestKey, bundle ->
            val result = ChooseCountryCallingCodeFragment.parseResult(requestKey, bundle)
            // The parsed country goes to the view model, which republishes it through
            // selectedCountryLive instead of the view being changed here.
            viewModel.setCountry(result)
        }
    }

    private fun observeViewModel() {
        // This observer and formStateLive both write the country name and prefix, so whichever
        // emits last decides what is shown.
        viewModel.selectedCountryLive.observe(viewLifecycleOwner) { country ->
            binding.tvCountryName.text = country.name
            binding.clMobileLayout.setPrefix("+${country.callingCode}")
        }

        viewModel.formStateLive.observe(viewLifecycleOwner) { formState ->
            binding.clMobileLayout.setInputString(formState.phone)
            binding.clMobileLayout.setPrefix("+${formState.callingCode}")
            binding.tvCountryName.text = formState.countryName
            binding.cbRemember.isChecked = formState.rememberMe
            binding.clPasswordLayout.setInputString(formState.password)
        }

        // The login button is enabled only while the view model says so, which depends on the
        // validator results forwarded at the bottom of this method.
        viewModel.loginEnabledLive.observe(viewLifecycleOwner) { enabled ->
            binding.btnLogin.isEnabled = enabled
        }
        // The result is wrapped for EventObserver and destructured into a success flag and an
        // error value; only the flag is used to choose the branch.
        viewModel.loginResultLive.observe(viewLifecycleOwner, EventObserver { (isSuccess, errorKind) ->
            if (isSuccess) {
                startActivity(
                    MainActivity.createIntent(
                        context = requireContext(),
                        groupId = EntranceActivity.getGroupId(requireActivity() as EntranceActivity)
                    )
                )
                // Finishing the entrance activity keeps Back in MainActivity from returning to the
                // login screen.
                requireActivity().finish()
            } else {
                // On any failure a dialog offers the same forget-password step as the link above;
                // cancelling simply closes it.
                DialogUtils.show(
                    context = requireContext(),
                    titleRes = R.string.phone_or_password_error,
                    leadingContentDescription = "",
                    positiveButtonRes = R.string.forget_password,
                    negativeButtonRes = R.string.cancel,
                    positiveButtonListener = { _, _ ->
                        findNavController().navigate(R.id.action_loginFragment_to_forgetPasswordStep1Fragment)
                    }
                )
            }

        })

        // Each validation result from the widgets is forwarded so the view model can track field
        // validity, for example to drive loginEnabledLive.
        binding.clMobileLayout.ldValidatorResult.observe(viewLifecycleOwner) {
            viewModel.onPhoneChanged(it)
        }
        binding.clPasswordLayout.ldValidatorResult.observe(viewLifecycleOwner) {
            viewModel.onPasswordChanged(it)
        }
    }



    companion object {
        /**
         * Both keys are shared between buildArguments, which writes them, and the SavedStateHandle
         * readers below.
         */
        const val ARG_KEY_PHONE_NUMBER = "key.phone.number"
        const val ARG_KEY_COUNTRY_CODE = "key.country.code"

        /**
         * With viewModels(), the fragment's arguments populate the view model's savedStateHandle,
         * so this reads the country that buildArguments stored, or null when none was passed.
         */
        fun LoginViewModel.getCountryPhoneNumber(): CountryItem? {
            return savedStateHandle[ARG_KEY_COUNTRY_CODE]
        }

        fun LoginViewModel.getPhoneNumber(): String {
            // Falls back to an empty string when no phone number was passed, so callers never
            // receive null.
            return savedStateHandle[ARG_KEY_PHONE_NUMBER] ?: ""
        }

        /**
         * Build the navigation arguments for this screen with this function so the keys match the
         * readers above. bundleOf accepts the CountryItem only if it is Parcelable or Serializable
         * and throws at runtime otherwise; a null country is stored as null.
         */
        fun buildArguments(phone: String, countryItem: CountryItem?): Bundle {
            return bundleOf(
                ARG_KEY_PHONE_NUMBER to phone,
                ARG_KEY_COUNTRY_CODE to countryItem,
            )
        }
    }

}
