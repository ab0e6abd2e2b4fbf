/*
 * Lets the user edit their nickname in a single-line input box and submit it to the view model.
 * onViewCreated first configures the box, the back arrow and the finish button, then attaches
 * three observers. The loaded profile fills the box. Each validation result updates the character
 * counter and the finish button's enabled state. A true modify result leaves the screen. Because
 * initView runs before observeViewModel, the box's length limits and rule are in place before any
 * text is pushed into it.
 */
package app.ixretro.presentation.ui.main.personal.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.valtedex.android.R
import app.valtedex.android.databinding.NicknameEditBinding
import app.valtedex.android.validation.input.ValidationRules
import app.valtedex.android.validation.input.ValidatorRule
import app.valtedex.android.interceptor.getColorCompat
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import app.valtedex.android.validation.input.InputValidation
import app.valtedex.android.validation.input.style.ValidationFailureStyle
import app.valtedex.android.validation.input.style.ValidationSuccessStyle
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_ProfileModifyNicknameFragment between this class and BaseBindingFragment, so
 * the binding type argument is passed to the generated parent.
 */
@AndroidEntryPoint(BaseBindingFragment::class)
class ProfileModifyNicknameFragment : Hilt_ProfileModifyNicknameFragment<NicknameEditBinding>() {
    /**
     * Supplies the view binding that the base class exposes as viewBinding; attachToParent is
     * passed straight through to the generated inflate call.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = NicknameEditBinding.inflate(inflater, container, attachToParent)

    /**
     * The view model is scoped to this fragment, so it is recreated when the fragment is.
     */
    private val viewModel by viewModels<ProfileModifyNicknameViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    private fun initView() {
        // The click handler is tied to the view lifecycle's scope rather than the fragment's, so
        // it belongs to the current view instance.
        viewBinding.ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().popBackStack()
        }

        viewBinding.inputNickname.apply {
            // Every part of the box is set inside one configure block: the input limits, clear
            // icon, status icon, title and validation.
            configure {
                // 입력 텍스트: 글자 수, 스타일, placeholder 및 색상
                input(
                    WidgetSingleLineTextInputBox.Config.Input(
                        inputType = 1,
                        maxLength = 12,
                        minLength = 6,
                        inputTextAppearance = R.style.RegularParagraphLargeLeft,
                        hint = getString(
                            R.string.nickname_input_placeholder
                        ),
                        hintColor = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                        textColor = requireContext().getColorCompat(R.color.c_10_grand_grand_1),
                        onChanged = WidgetSingleLineTextInputBox.InputCallback.None
                    )
                )

                // 아이콘 (텍스트 지우기 버튼)
                val clearIcon = WidgetSingleLineTextInputBox.Config.ClearIcon(
                    iconDrawable = R.drawable.icon_icon_cross_circle_fill,
                    iconTint = requireContext().getColorCompat(R.color.c_07_neutral_neutral_400),
                    clickAction = WidgetSingleLineTextInputBox.IconAction.Clear
                )
                // The clear icon uses the Clear action, so tapping it empties the field, which in
                // turn produces a new validation result.
                clearIcon(clearIcon)

                // Only the success drawable has a colour; the failure drawable and the trailing
                // positional arguments are left null.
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

                // isShow = false hides the title, and the remaining positional values stay empty
                // or zero.
                title(
                    WidgetSingleLineTextInputBox.Config.Title(
                        isShow = false,
                        false,
                        null,
                        null,
                        null,
                        null,
                        0,
                        null,
                        null,
                        null
                    )
                )

                // The success and failure styles share the same icon and message and differ only
                // in colour. The rule text therefore stays visible at all times and turns from the
                // neutral colour to the success colour once NicknameRule passes.
                validation(
                    WidgetSingleLineTextInputBox.Config.Validation(
                        id = "nickname",
                        isRequired = true,
                        validations = listOf(
                            InputValidation(
                                validator = ValidatorRule(
                                    rule = ValidationRules.NicknameRule
                                ),
                                successStyle = ValidationSuccessStyle(
                                    isVisible = true,
                                    iconRes = R.drawable.icon_icon_check,
                                    iconColorRes = R.color.c_04_success_success_0_500,
                                    message = getString(R.string.nickname_validate_rule),
                                    messageTextColorRes = R.color.c_10_grand_grand_1
                                ),
                                failureStyle = ValidationFailureStyle(
                                    isVisible = true,
                                    iconRes = R.drawable.icon_icon_check,
                                    iconColorRes = R.color.c_07_neutral_neutral_400,
                                    message = getString(R.string.nickname_validate_rule),
                                    messageTextColorRes = R.color.c_07_neutral_neutral_400

                                )
                            )
                        )
                    )
                )
            }
        }

        viewBinding.btnNicknameFinish.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // The text is read at tap time, so whatever is in the box at that moment is what gets
            // submitted.
            viewModel.modifyNickname(viewBinding.inputNickname.inputString)
        }
    }

    private fun observeViewModel() {
        viewModel.userMe.observe(viewLifecycleOwner) { userMe ->
            viewBinding.inputNickname.setInputString(userMe.nickname)
            // Puts the cursor after the last character. For example, a nickname of five characters
            // places the selection at position 5.
            viewBinding.inputNickname.setSelectionToPosition(userMe.nickname.length)
            viewBinding.inputNickname.requestFocus()
        }

        // modifyResult is nullable. A null or false result does nothing and keeps the user on this
        // screen.
        viewModel.modifyResult.observe(viewLifecycleOwner, EventObserver { modifyResult ->
            modifyResult?.let {
                if (it) {
                    // Only a successful change returns to the previous screen.
                    findNavController().popBackStack()
                }
            }
        })

        // Each validation result drives both the counter and the finish button. The box
        // checks its rules on every edit, so the button can only be tapped while
        // the current text passes NicknameRule.
        viewBinding.inputNickname.ldValidatorResult.observe(viewLifecycleOwner, { result ->
            setCountText(result.text.length)
            viewBinding.btnNicknameFinish.isEnabled = result.isValid
        })
    }

    private fun setCountText(textCount : Int) {
        // The limit of 12 is written here separately from maxLength in the input config, so the
        // two must be changed together. Typing seven characters fills the string's placeholders
        // with "7" and "12".
        val input_current_text_count = String.format(getString(R.string.input_current_text_count), textCount.toString(), 12.toString())
        viewBinding.tvCurrentCount.text = input_current_text_count
    }
}
