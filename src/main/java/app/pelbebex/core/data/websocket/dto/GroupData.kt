package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json

/**
 * Payload of group_add and group_left: the group and the user it concerns.
 */
data class GroupData(
    @Json(name = "group_id") val groupId: String,
    @Json(name = "user_id") val userId: String,
)
