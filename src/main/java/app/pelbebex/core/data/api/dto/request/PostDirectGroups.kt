package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * The user to open a direct chat with.
 */
data class PostDirectGroups(
    @Json(name = "user_id")
    val userId: String,
)
