package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * Asks for the account of a phone number, proved by the SMS code sent to it.
 */
data class PostAccountRecovery(
    @Json(name = "country")
    val region: String,
    @Json(name = "phone")
    val mobilePhone: String,
    @Json(name = "device_id")
    val preferenceKey: String,
    @Json(name = "code")
    val verifyCode: String,
)
