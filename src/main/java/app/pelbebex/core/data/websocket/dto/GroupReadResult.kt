package app.pelbebex.core.data.websocket.dto

import app.model.base.GenericEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * group_read: a member read the group up to a message (its id).
 */
@JsonClass(generateAdapter = true)
data class GroupReadResult(
    override val event: String,
    override val data: GroupReadData
) : GenericEvent<GroupReadData>()

data class GroupReadData(
    @Json(name = "group_id") val groupId: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "last_read_message_id") val lastReadMessageId: String,
)
