package shared.ui.base.feature.entrance.login.model

/**
 * The sign-in form as the login screen shows it: phone, password, the chosen country (calling
 * code, name, ISO region) and whether the sign-in is remembered. Updated in place.
 */
class FormState(
    var phone: String,
    var password: String,
    var callingCode: String,
    var rememberMe: Boolean,
    var countryName: String,
    var countryIso: String
)
