package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * Asks the server to send an SMS code to the phone number; with code, asks it to check the code.
 */
data class PostVerificationCode(
    @Json(name = "country")
    val region: String,
    @Json(name = "device_id")
    val preferenceKey: String,
    @Json(name = "phone")
    val mobilePhone: String,
    @Json(name = "code")
    val code: String? = null,
)
