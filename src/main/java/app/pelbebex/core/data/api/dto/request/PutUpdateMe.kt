package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * The signed-in user's new nickname.
 */
data class PutUpdateMe(
    @Json(name = "nickname")
    val name: String,
)
