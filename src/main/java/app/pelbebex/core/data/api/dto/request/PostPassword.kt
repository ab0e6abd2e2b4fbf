package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * Changes the signed-in user's password.
 */
data class PostPassword(
    @Json(name = "old_password")
    val oldPassword: String,
    @Json(name = "new_password")
    val newPassword: String,
)
