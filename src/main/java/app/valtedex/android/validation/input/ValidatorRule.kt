package app.valtedex.android.validation.input

import app.valtedex.android.interceptor.TextParser

/**
 * Checks a text against [rule]: empty text gives EmptyResult, a match ValidResult, anything else
 * InvalidResult.
 */
class ValidatorRule(private val rule: ValidationRules) : TextParser {
    override fun parse(text: CharSequence): InputValidation.InviteCodeValidation {
        return when {
            text.isEmpty() -> InputValidation.InviteCodeValidation.EmptyResult
            rule.regex.matches(text) -> InputValidation.InviteCodeValidation.ValidResult
            else -> InputValidation.InviteCodeValidation.InvalidResult
        }
    }
}
