package app.valtedex.android.validation.input

/**
 * Patterns of codes typed by the user.
 */
object ValidationRegexes {
    /** An invite code: 6 letters or digits. */
    object InviteCode {
        fun regex(): String = "^[A-Za-z0-9]{6}$"
    }
}
