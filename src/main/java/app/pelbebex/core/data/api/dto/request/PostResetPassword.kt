package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * The new password; the reset token goes in the Authorization header.
 */
data class PostResetPassword(
    @Json(name = "new_password")
    val newPassword: String,
)
