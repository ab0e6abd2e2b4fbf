package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * The user to add as a contact.
 */
data class PostUserContact(
    @Json(name = "user_id")
    val userId: String,
)
