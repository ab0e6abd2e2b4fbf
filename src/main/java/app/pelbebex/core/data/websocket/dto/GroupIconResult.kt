/*
 * Typed websocket event; its Data names the group by group_id and may carry a null session_id or
 * avatar.
 */
package app.pelbebex.core.data.websocket.dto

import app.model.base.GenericEvent
import com.squareup.moshi.Json

/**
 * group_icon: the group's new avatar.
 */
data class GroupIconResult(
    override val event: String,
    override val data: Data
) : GenericEvent<GroupIconResult.Data>() {

    data class Data(
        @Json(name = "group_id") val groupId: String,
        @Json(name = "session_id") val sessionId: String?,
        val avatar: String?,
    )
}
