package app.valtedex.android.validation.input

import app.valtedex.android.interceptor.TextParser
import app.valtedex.android.validation.input.style.ValidationFailureStyle
import app.valtedex.android.validation.input.style.ValidationSuccessStyle

/**
 * One check of an input field: [validator] judges the text, and the field shows [successStyle]
 * when it passes and [failureStyle] when it does not (nothing when the style is null).
 */
data class InputValidation(
    val validator: TextParser,
    val successStyle: ValidationSuccessStyle?,
    val failureStyle: ValidationFailureStyle?
) {

    /** The verdict of a [TextParser] on a text; [ValidResult] passes, [Blank] (empty, unjudged) does not fail. */
    sealed class InviteCodeValidation {
        object ValidResult : InviteCodeValidation()
        object EmptyResult : InviteCodeValidation()
        object InvalidResult : InviteCodeValidation()
        object Blank : InviteCodeValidation()
    }
}
