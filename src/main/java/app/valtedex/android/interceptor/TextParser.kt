/*
 * Declares a parser that turns text into an InviteCodeValidation result.
 */
package app.valtedex.android.interceptor

import app.valtedex.android.validation.input.InputValidation.InviteCodeValidation

interface TextParser {
    fun parse(text: CharSequence): InviteCodeValidation
}
