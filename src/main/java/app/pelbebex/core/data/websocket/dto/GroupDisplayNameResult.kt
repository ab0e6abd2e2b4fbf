/*
 * Typed websocket event whose Data Moshi fills from the group_id and display_name keys; event
 * carries the event's label as sent.
 */
package app.pelbebex.core.data.websocket.dto

import app.model.base.GenericEvent
import com.squareup.moshi.Json

/**
 * group_displayname: the group's new display name.
 */
data class GroupDisplayNameResult(
    override val event: String,
    override val data: Data
) : GenericEvent<GroupDisplayNameResult.Data>() {

    data class Data(
        @Json(name = "group_id") val groupId: String,
        @Json(name = "display_name") val displayName: String,
    )
}
