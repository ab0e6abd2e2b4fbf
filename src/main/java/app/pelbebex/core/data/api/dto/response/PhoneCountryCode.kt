package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json

/**
 * A supported country: calling code (e.g. "86") and ISO region (e.g. "CN").
 */
data class PhoneCountryCode(
    @Json(name = "code")
    val code: String,
    @Json(name = "country")
    val country: String,
)
