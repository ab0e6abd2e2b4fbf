/*
 * Runs the first registration step, where the user picks a country calling code, types a phone
 * number and accepts the terms before the number is checked. Input widget validation results, the
 * checkbox state and the phone text go into RegisterStep1ViewModel, which publishes the country,
 * the cached phone, whether the button is enabled and the check result back through LiveData.
 * Choosing a country leaves for a chooser screen, whose pick comes back through a fragment result
 * keyed by that chooser. The check result is stored in a view model scoped to the parent fragment
 * so that later steps can read it.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.register.IsPhoneCanRegisterUseCase
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeFragment
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentRegisterStep1Binding
import app.valtedex.android.interceptor.getColorCompat
import app.valtedex.android.interceptor.getColorStateListCompat
import app.valtedex.android.interceptor.onClickCheckNetworkStatus
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.valtedex.android.validation.input.InputValidation
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class RegisterStep1Fragment : Hilt_RegisterStep1Fragment<FragmentRegisterStep1Binding>() {

    private val viewModel: RegisterStep1ViewModel by viewModels()
    /**
     * Scoped to the parent fragment so its state outlives this step and is shared with the other
     * registration steps; requireParentFragment throws if this fragment has no parent.
     */
    private val shareViewModel: RegisterShareViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * The result listener and the observers are bound to viewLifecycleOwner, so they are
     * registered again each time the view is recreated, for example after returning from the
     * country chooser.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenChooseCountryResult()
        observeViewModel()
        initViews()
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?, bind: Boolean
    ): FragmentRegisterStep1Binding = FragmentRegisterStep1Binding.inflate(inflater, container, bind)

    private fun initViews() {
        with(viewBinding) {
            initToolBar()
            initChooseCountry()
            initPhoneInput()
            initAgreeCheckBox()
            initReadAgree()
            initBtnStep2()
        }
    }

    /**
     * The current input text is checked only after the network check passes; otherwise navigation
     * goes to noInternetFragment, and the outcome arrives later through shareEvents.
     */
    private fun FragmentRegisterStep1Binding.initBtnStep2() =
        btnToStep2.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            onClickCheckNetworkStatus(destinationId = R.id.noInternetFragment) {
                viewModel.validatePhoneNumberIsRegister(
                    mobileLayout.inputString
                )
            }
        }

    private fun FragmentRegisterStep1Binding.initAgreeCheckBox() {
        // The checked state feeds the view model's proceed decision, and the tint switches between
        // primary and neutral colors to match.
        cbAgree.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setChecked(isChecked)
            if (isChecked) {
                cbAgree.buttonTintList = requireContext().getColorStateListCompat(R.color.c_01_primary_primary_0_500)
            } else {
                cbAgree.buttonTintList = requireContext().getColorStateListCompat(R.color.c_07_neutral_neutral_400)
            }
        }
    }

    private fun FragmentRegisterStep1Binding.initChooseCountry() {
        countryLayout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // The typed number is cached before leaving, because the view is rebuilt on return and
            // the phoneNumber observer puts this cached value back into the input.
            viewModel.setPhoneNumber(mobileLayout.inputString)
            findNavController().navigate(R.id.action_registerStep1Fragment_to_registerStep1ToChooseCountryFragment)
        }
    }

    private fun FragmentRegisterStep1Binding.initPhoneInput() {
        mobileLayout.configure {
            // Digits are accepted only between 6 and 18 characters.
            input(
                WidgetSingleLineTextInputBox.Config.Input(
                    inputType = 2,
                    maxLength = 18,
                    minLength = 6,
                    inputTextAppearance = R.style.MidiumParagraphLargeLeft,
                    hint = requireContext().getString(R.string.input_cell_phone_numbers),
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

            // Input is checked by the view model's inputFilter; each result is published on
            // ldValidatorResult, which observeViewModel forwards to setInputState.
            validation(
                WidgetSingleLineTextInputBox.Config.Validation(
                    id = "Phone",
                    isRequired = false,
                    validations = listOf(
                        InputValidation(
                            validator = viewModel.inputFilter,
                            null,
                            null
                        )
                    )
                )
            )
            // The configure block returns the configured widget itself.
            this
        }
    }

    private fun FragmentRegisterStep1Binding.initReadAgree() {
        tvReadAgree.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(
                R.id.action_registerStep1Fragment_to_registerTermsOfServiceFragment,
                WebViewFragment.createArguments(
                    title = getString(R.string.terms_of_service),
                    url = getString(R.string.terms_of_service_url)
                )
            )
        }
    }

    /**
     * The back arrow and its label both navigate up.
     */
    private fun FragmentRegisterStep1Binding.initToolBar() {
        toolBar.ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }

        toolBar.tvBackName.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    private fun listenChooseCountryResult() {
        parentFragmentManager.setFragmentResultListener(
            ChooseCountryCallingCodeFragment.getRequestKey(),
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            val item = ChooseCountryCallingCodeFragment.parseResult(requestKey, bundle)
            // The view model republishes the chosen country, whose observer then refreshes the
            // name and prefix, and focus goes back to the number input.
            viewModel.setCountryPhoneNumber(item)
            viewBinding.mobileLayout.focusInput()
        }
    }

    private fun observeViewModel() {
        // A phone held in the shared event takes priority and is consumed once by clearing the
        // event; only when it is empty is the cached number restored. For example, a shared phone
        // of "912345678" fills the input, and the next emission falls back to the cache. When both
        // are empty, the input is left alone.
        viewModel.phoneNumber.observe(viewLifecycleOwner) { cachePhone ->

            val observePhone = shareViewModel.lastEvent()?.phone.orEmpty()
            if (observePhone.isNotEmpty()) {
                viewBinding.mobileLayout.setInputString(observePhone)
                shareViewModel.clearShareEvent()
            } else if (observePhone.isEmpty() && cachePhone.isNotEmpty()) {
                viewBinding.mobileLayout.setInputString(cachePhone)
            }
        }

        viewModel.countryPhoneNumber.observe(viewLifecycleOwner) { country ->
            viewBinding.apply {
                countryName.text = country.name
                // A calling code of 886 becomes the prefix "+886".
                mobileLayout.setPrefix("+${country.callingCode}")
            }
        }

        // The button's enabled state is driven only by the view model's canProceed.
        viewModel.canProceed.observe(viewLifecycleOwner) { canProceed ->
            viewBinding.btnToStep2.isEnabled = canProceed
        }

        // The event is saved in the shared view model before navigating, so the next step can read
        // it.
        viewModel.shareEvents.observe(viewLifecycleOwner, EventObserver { event ->
            shareViewModel.updateEvent(event)
            // An Available status goes to step 2, and any other status goes to step 3.
            if (event.status == IsPhoneCanRegisterUseCase.Status.Available) {
                // The cached phone is cleared on both paths, so coming back restores the phone
                // from the shared event rather than a stale cache.
                viewModel.clearPhoneNumber()
                findNavController().navigate(R.id.action_registerStep1Fragment_to_registerStep2Fragment)
            } else {
                viewModel.clearPhoneNumber()
                findNavController().navigate(R.id.action_registerStep1Fragment_to_registerStep3Fragment)
            }
        })

        // Each validator result from the input widget is passed to the view model, where it joins
        // the checkbox state in deciding canProceed.
        viewBinding.mobileLayout.ldValidatorResult.observe(viewLifecycleOwner) {
            viewModel.setInputState(it)
        }
    }
}
