package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * The user to block.
 */
data class PostBlockUser(
    @Json(name = "user_id")
    val userId: String,
)
