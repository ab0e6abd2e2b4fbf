/*
 * A TextParser that reports empty input as EmptyResult and any other input as ValidResult.
 */
package app.valtedex.android.interceptor

import app.valtedex.android.validation.input.InputValidation

class NonEmptyValidator: TextParser
{
    override fun parse(charSequence: CharSequence): InputValidation.InviteCodeValidation
    {
        // Only the length is checked, so input made of spaces alone counts as valid.
        return when { charSequence.isNotEmpty() -> InputValidation.InviteCodeValidation.ValidResult else -> InputValidation.InviteCodeValidation.EmptyResult }
    }
}
