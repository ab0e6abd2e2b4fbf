package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * Asks whether a phone number (calling code followed by the digits) can register.
 */
data class PostPhoneCheck(
    @Json(name = "country")
    val regionCode: String,
    @Json(name = "device_id")
    val device_id: String,
    @Json(name = "phone")
    val phone: String,
)
