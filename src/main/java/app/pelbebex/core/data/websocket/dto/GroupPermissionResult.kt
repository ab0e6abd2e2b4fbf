/*
 * Typed websocket event; its Data holds the group id and the new permission as a raw string, not
 * parsed here.
 */
package app.pelbebex.core.data.websocket.dto

import app.model.base.GenericEvent
import com.squareup.moshi.Json

/**
 * group_permission: the group's new permission setting.
 */
data class GroupPermissionResult(
    override val event: String,
    override val data: Data
) : GenericEvent<GroupPermissionResult.Data>() {

    data class Data(
        @Json(name = "group_id") val groupId: String,
        val permission: String,
    )
}
