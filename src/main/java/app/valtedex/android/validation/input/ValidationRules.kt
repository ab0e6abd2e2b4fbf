package app.valtedex.android.validation.input

/**
 * The rules the sign-up, password and profile fields are checked against; each is a pattern
 * the whole text must match.
 */
sealed class ValidationRules(val regex: Regex) {
    /** 6 to 20 characters. */
    object AccountLengthRule : ValidationRules(Regex("^.{6,20}$"))

    /** Letters and numbers only. */
    object AccountEnglishRule : ValidationRules(Regex("^[A-Za-z0-9]+$"))

    /** Contains a number. */
    object NumberRule : ValidationRules(Regex("^.*[0-9].*$"))

    /** 8 to 16 characters. */
    object PasswordLengthRule : ValidationRules(Regex("^.{8,16}$"))

    /** Contains a letter. */
    object PasswordAlphabetRule : ValidationRules(Regex("^.*[A-Za-z].*$"))

    /** 1 to 12 characters. */
    object NicknameRule : ValidationRules(Regex("^.{1,12}$"))

    /** A verification code: 6 digits. */
    object OtpRule : ValidationRules(Regex("^[0-9]{6}$"))
}
