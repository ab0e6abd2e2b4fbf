/*
 * Adapts any function from text to an invite-code validation result so it can be used as a
 * TextParser.
 */
package app.valtedex.android.interceptor

import app.valtedex.android.validation.input.InputValidation

class LambdaValidator(private val validator: (CharSequence) -> InputValidation.InviteCodeValidation) : TextParser
{
    override fun parse(charSequence: CharSequence): InputValidation.InviteCodeValidation { return this.validator(charSequence) }
}
