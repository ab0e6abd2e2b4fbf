package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * A new account; the phone number must have passed the SMS code check.
 */
data class PostRegister(
    @Json(name = "country")
    val regionCode: String,
    @Json(name = "phone")
    val phone: String,
    @Json(name = "password")
    val password: String,
    @Json(name = "username")
    val username: String,
    @Json(name = "nickname")
    val nickname: String,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "invite_code")
    val inviteCode: String,
)
