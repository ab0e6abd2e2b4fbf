package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * Asks whether a username and nickname can be taken.
 */
data class PostUsernameCheck(
    @Json(name = "username")
    val username: String,
    @Json(name = "nickname")
    val nickname: String,
)
