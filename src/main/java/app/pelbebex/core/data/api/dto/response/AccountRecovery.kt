package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json

/**
 * The account found for a phone number, with the token that authorises a password reset.
 */
data class AccountRecovery(
    @Json(name = "account")
    val account: String,
    @Json(name = "reset_token")
    val resetToken: String,
)
