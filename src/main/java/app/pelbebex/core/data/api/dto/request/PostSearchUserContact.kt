package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * Searches one user by username.
 */
data class PostSearchUserContact(
    @Json(name = "username")
    val username: String,
)
