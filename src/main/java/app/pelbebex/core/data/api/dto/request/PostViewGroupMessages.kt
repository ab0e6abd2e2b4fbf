package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * The last message the user has seen in a group.
 */
data class PostViewGroupMessages(
    @Json(name = "message_id")
    val lastReadMessageId: String,
)
