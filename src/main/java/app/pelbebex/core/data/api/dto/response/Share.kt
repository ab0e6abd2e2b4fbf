package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json

/**
 * The text the app shares to invite others.
 */
data class Share(
    @Json(name = "title")
    val title: String,
    @Json(name = "content")
    val content: String,
)
