/*
 * A configurable one-line text input whose state flows one way. configure replaces the whole
 * Config, applies the title, input, toggle and clear icon to the inflated views, rebuilds the rule
 * rows, then validates. From then on each text change, including those from setInputString and
 * clearInput, runs the optional OnTextChanged callback and then requestValidation.
 * requestValidation parses the text with every rule, styles the rows, status icon and clear icon,
 * and sets ldValidatorResult. Until configure runs, the empty Config has no rules, so any text
 * counts as valid.
 */
package app.ixretro.presentation.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.valtedex.android.R
import app.valtedex.android.databinding.ValidatorViewBinding
import app.valtedex.android.databinding.WidgetSuperTextInputBoxBinding
import app.valtedex.android.validation.input.InputValidation

/**
 * A one-line input field with an optional title, a prefix (the calling code), a clear icon, a
 * password toggle, a status icon and a list of validation rules shown beneath it. Every change of
 * the text is checked against the rules and posted to [ldValidatorResult].
 */
class WidgetSingleLineTextInputBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** The text of the field and whether it passes every rule. */
    data class InputState(val text: String, val isValid: Boolean)

    enum class IconAction { Clear, TogglePassword }

    /** What runs when the text changes, besides validation. */
    sealed class InputCallback {
        object None : InputCallback()
        class OnTextChanged(val action: (String) -> Unit) : InputCallback()
    }

    /** The settings a screen gives the field inside [configure]. */
    class Config {
        /** The title above the field. */
        data class Title(
            val isShow: Boolean,
            val showIcon: Boolean = false,
            @DrawableRes val iconRes: Int? = null,
            @ColorInt val iconColor: Int? = null,
            val subText: String? = null,
            @ColorInt val subTextColor: Int? = null,
            val textSizeSp: Int,
            val text: String?,
            @StyleRes val textAppearance: Int?,
            @ColorInt val textColor: Int?
        )

        /** The edit field: input type, length limits, text style, hint, colors and IME action. */
        data class Input(
            val inputType: Int,
            val maxLength: Int,
            val minLength: Int = 0,
            @StyleRes val inputTextAppearance: Int,
            val hint: String,
            @ColorInt val hintColor: Int,
            @ColorInt val textColor: Int,
            val onChanged: InputCallback = InputCallback.None,
            val imeOptions: Int = EditorInfo.IME_NULL
        )

        /**
         * The end icon that clears the text; it is visible only while the text is non-empty and
         * the field is enabled.
         */
        data class ClearIcon(
            @DrawableRes val iconDrawable: Int,
            @ColorInt val iconTint: Int?,
            val clickAction: IconAction = IconAction.Clear
        )

        /** The icon (and text) shown at the end when the text passes or fails the rules. */
        data class StatusIcon(
            @DrawableRes val successIconDrawable: Int,
            @ColorInt val successIconColor: Int?,
            @DrawableRes val failureIconDrawable: Int,
            @ColorInt val failureIconColor: Int?,
            val successText: String?,
            val failureText: String?
        )

        /** The show/hide-password toggle; the text starts hidden when it has one. */
        data class Toggle(
            val hasToggle: Boolean,
            @DrawableRes val showIcon: Int? = null,
            val iconTintStateList: ColorStateList? = null,
            val clickAction: IconAction = IconAction.TogglePassword
        )

        /** The rules the text must pass; with [isRequired] each rule's row is shown beneath. */
        data class Validation(
            val id: String,
            val isRequired: Boolean,
            val validations: List<InputValidation>
        )

        /**
         * Null means the screen did not set that part. Each configure starts from a fresh Config,
         * so parts left out of the block are null again.
         */
        internal var title: Title? = null
        internal var input: Input? = null
        internal var clearIcon: ClearIcon? = null
        internal var statusIcon: StatusIcon? = null
        internal var visibilityToggle: Toggle? = null
        internal var validation: Validation? = null

        fun title(title: Title) {
            this.title = title
        }

        fun input(input: Input) {
            this.input = input
        }

        fun clearIcon(clearIcon: ClearIcon) {
            this.clearIcon = clearIcon
        }

        fun statusIcon(statusIcon: StatusIcon) {
            this.statusIcon = statusIcon
        }

        fun visibilityToggle(visibilityToggle: Toggle) {
            this.visibilityToggle = visibilityToggle
        }

        fun validation(validation: Validation) {
            this.validation = validation
        }
    }

    /**
     * Inflates the layout with this widget as parent, so its views live inside this
     * ConstraintLayout.
     */
    private val binding: WidgetSuperTextInputBoxBinding = WidgetSuperTextInputBoxBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Looked up by id after inflation; the !! throws at construction if the layout has no
     * tv_prefix.
     */
    private val prefixView: TextView = findViewById<TextView>(R.id.tv_prefix)!!
    /**
     * Empty until configure, so validation before then sees no rules.
     */
    private var config: Config = Config()
    private val validatorResult = MutableLiveData<InputState>()

    /** The latest check of the text; posted on every change and on [requestValidation]. */
    val ldValidatorResult: LiveData<InputState> = validatorResult

    /**
     * The edit text alone, without the prefix.
     */
    val inputString: String
        get() = binding.etInputText.text.toString()

    init {
        binding.etInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Runs the screen's callback before validation, so the callback sees the new text
            // before ldValidatorResult changes.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                (config.input?.onChanged as? InputCallback.OnTextChanged)?.action?.invoke(text)
                requestValidation()
            }
        })
        // Any tap on the end icon clears the text; the emptied text then hides the icon through
        // validation.
        binding.ivIconLeftOfSelector.setOnClickListener { clearInput() }
        // Shows or hides the text; showPassword ignores this unless a toggle is configured.
        binding.cbSelector.setOnCheckedChangeListener { _, isChecked -> showPassword(isChecked) }
    }

    /**
     * Call on the main thread, since it ends by setting a LiveData value. The title and status
     * icon hide when missing from the new Config, and the clear icon hides through validation.
     * Input settings and an earlier toggle stay as they were.
     */
    fun configure(block: Config.() -> Unit) {
        config = Config().apply(block)
        applyTitle(config.title)
        applyInput(config.input)
        config.visibilityToggle?.takeIf { it.hasToggle }?.let { toggle ->
            binding.cbSelector.visibility = View.VISIBLE
            toggle.showIcon?.let { binding.cbSelector.setButtonDrawable(it) }
            toggle.iconTintStateList?.let { binding.cbSelector.buttonTintList = it }
            // Unchecking fires the listener only if the box was checked, so the explicit
            // showPassword(false) hides the text either way. Config was already replaced above, so
            // showPassword sees the toggle.
            binding.cbSelector.isChecked = false
            showPassword(false)
        }
        config.clearIcon?.let { clear ->
            binding.ivIconLeftOfSelector.setImageResource(clear.iconDrawable)
            clear.iconTint?.let { binding.ivIconLeftOfSelector.imageTintList = ColorStateList.valueOf(it) }
        }
        // Rows are rebuilt before validating so requestValidation can style them by index.
        buildRuleRows(config.validation)
        // Gives ldValidatorResult a value at once, so observers such as a button-enabling mediator
        // get a state before any typing.
        requestValidation()
    }

    /**
     * Hides the title when it is absent or isShow is false; otherwise text and sub text are joined
     * with a space. Example: text "Password" with subText "(optional)" shows "Password
     * (optional)", and a null text with that subText shows " (optional)".
     */
    private fun applyTitle(title: Config.Title?) {
        if (title == null || !title.isShow) {
            binding.tvTitle.visibility = View.GONE
            return
        }
        binding.tvTitle.visibility = View.VISIBLE
        // Appearance goes first because it sets size and color too; the explicit size and color
        // after it win.
        title.textAppearance?.let { TextViewCompat.setTextAppearance(binding.tvTitle, it) }
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSizeSp.toFloat())
        title.textColor?.let { binding.tvTitle.setTextColor(it) }
        binding.tvTitle.text = if (title.subText == null) title.text.orEmpty() else "${title.text.orEmpty()} ${title.subText}"
        // The icon needs both showIcon and iconRes; otherwise it is hidden.
        if (title.showIcon && title.iconRes != null) {
            binding.ivTitleIcon.visibility = View.VISIBLE
            binding.ivTitleIcon.setImageResource(title.iconRes)
            title.iconColor?.let { binding.ivTitleIcon.imageTintList = ColorStateList.valueOf(it) }
        } else {
            binding.ivTitleIcon.visibility = View.GONE
        }
    }

    private fun applyInput(input: Config.Input?) {
        // Without an Input, the edit field keeps its current settings.
        input ?: return
        with(binding.etInputText) {
            inputType = input.inputType
            // Replaces all earlier filters with a single length limit.
            filters = arrayOf(InputFilter.LengthFilter(input.maxLength))
            // Set before the colors so that hintColor and textColor override the appearance's
            // colors.
            TextViewCompat.setTextAppearance(this, input.inputTextAppearance)
            hint = input.hint
            setHintTextColor(input.hintColor)
            setTextColor(input.textColor)
            imeOptions = input.imeOptions
            maxLines = 1
            isSingleLine = true
        }
        prefixView.setTextColor(input.textColor)
    }

    /**
     * Does nothing without a configured toggle. Swapping the transformation method can move the
     * cursor, so the selection end is restored afterwards. selectionEnd is -1 when there is no
     * selection, and then nothing is restored.
     */
    private fun showPassword(show: Boolean) {
        if (config.visibilityToggle?.hasToggle != true) return
        val selection = binding.etInputText.selectionEnd
        binding.etInputText.transformationMethod =
            if (show) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        if (selection >= 0) binding.etInputText.setSelection(selection)
    }

    /**
     * Row i belongs to rule i of the current Validation; the list stays empty when the rules are
     * not required.
     */
    private val ruleRows: MutableList<ValidatorViewBinding> = mutableListOf()

    private fun buildRuleRows(validation: Config.Validation?) {
        binding.llValidatorCheckList.removeAllViews()
        ruleRows.clear()
        if (validation == null || !validation.isRequired) return
        // Each rule gets its own ConstraintLayout holder with a ValidatorViewBinding inflated into
        // it. The rule is not read here; requestValidation styles the rows.
        validation.validations.forEach { _ ->
            val row = ConstraintLayout(context)
            binding.llValidatorCheckList.addView(row)
            ruleRows.add(ValidatorViewBinding.inflate(LayoutInflater.from(context), row))
        }
    }

    /** Checks the text against the rules again, shows the outcome and posts it. */
    fun requestValidation() {
        val text = inputString
        val rules = config.validation?.validations.orEmpty()
        val verdicts = rules.map { it.validator.parse(text) }
        // Only ValidResult counts as passed for a row. Example: verdicts [ValidResult, Blank]
        // style the first row as passed and the second as failed, while isValid below is still
        // true. With no rules, isValid is true.
        val results = verdicts.map { it == InputValidation.InviteCodeValidation.ValidResult }
        // Blank is an empty field that the rule leaves unjudged (an optional field): not shown as passed, not failing.
        val isValid = verdicts.all { it == InputValidation.InviteCodeValidation.ValidResult || it == InputValidation.InviteCodeValidation.Blank }
        rules.forEachIndexed { index, rule ->
            val row = ruleRows.getOrNull(index) ?: return@forEachIndexed
            val passed = results[index]
            // A missing style, or one whose isVisible is not true, hides the row.
            val visible = if (passed) rule.successStyle?.isVisible else rule.failureStyle?.isVisible
            val icon = if (passed) rule.successStyle?.iconRes else rule.failureStyle?.iconRes
            val iconColor = if (passed) rule.successStyle?.iconColorRes else rule.failureStyle?.iconColorRes
            val message = if (passed) rule.successStyle?.message else rule.failureStyle?.message
            val messageColor = if (passed) rule.successStyle?.messageTextColorRes else rule.failureStyle?.messageTextColorRes
            row.root.visibility = if (visible == true) View.VISIBLE else View.GONE
            // Icon and colors change only when the style gives them; otherwise the row keeps its
            // earlier values. The message is always replaced.
            icon?.let { row.ivValidatorIcon.setImageResource(it) }
            // Rule colors are resource ids resolved here, unlike the Config colors, which are
            // already color ints.
            iconColor?.let { row.ivValidatorIcon.imageTintList = ContextCompat.getColorStateList(context, it) }
            row.tvValidatorText.text = message.orEmpty()
            messageColor?.let { row.tvValidatorText.setTextColor(ContextCompat.getColor(context, it)) }
        }
        showStatus(text, isValid)
        // The clear icon needs a ClearIcon config, some text and an enabled field.
        binding.ivIconLeftOfSelector.visibility =
            if (config.clearIcon != null && text.isNotEmpty() && binding.etInputText.isEnabled) View.VISIBLE else View.GONE
        // Uses setValue, so this must run on the main thread; an unchanged state is still
        // delivered again.
        validatorResult.value = InputState(text, isValid)
    }

    private fun showStatus(text: String, isValid: Boolean) {
        val status = config.statusIcon
        // No status config, or an empty field, hides the icon whatever isValid is.
        if (status == null || text.isEmpty()) {
            binding.ivIconValidationResult.visibility = View.GONE
            return
        }
        binding.ivIconValidationResult.visibility = View.VISIBLE
        binding.ivIconValidationResult.setImageResource(if (isValid) status.successIconDrawable else status.failureIconDrawable)
        val color = if (isValid) status.successIconColor else status.failureIconColor
        // A null color clears any earlier tint.
        binding.ivIconValidationResult.imageTintList = color?.let { ColorStateList.valueOf(it) }
        // The success or failure text serves only as the icon's content description.
        binding.ivIconValidationResult.contentDescription = if (isValid) status.successText else status.failureText
    }

    fun setInputString(text: String) {
        // setText fires the watcher, so the callback and validation run for this text too; the
        // cursor then goes to the end.
        binding.etInputText.setText(text)
        binding.etInputText.setSelection(binding.etInputText.text.length)
    }

    /** Shows [prefix] (e.g. "+86") before the text; the prefix is not part of [inputString]. */
    fun setPrefix(prefix: String) {
        prefixView.text = prefix
        // An empty prefix hides its view.
        prefixView.visibility = if (prefix.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The rules may depend on the calling code (the phone number's region): check again. */
    fun onCountryCodeChanged() {
        requestValidation()
    }

    fun setEditTextEnable(enable: Boolean) {
        // Validation runs again because the clear icon's visibility depends on the enabled state.
        binding.etInputText.isEnabled = enable
        requestValidation()
    }

    fun clearInput() {
        // The text callback and validation follow through the watcher.
        binding.etInputText.setText("")
    }

    fun setSelectionToPosition(position: Int) {
        // EditText throws IndexOutOfBoundsException for a position beyond the text length.
        binding.etInputText.setSelection(position)
    }

    fun focusInput() {
        binding.etInputText.requestFocus()
        binding.etInputText.setSelection(binding.etInputText.text.length)
    }
}
