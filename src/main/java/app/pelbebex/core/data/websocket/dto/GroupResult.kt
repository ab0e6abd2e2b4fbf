/*
 * Holds an event name plus a GroupData payload, read and written by GroupResultJsonAdapter.
 */
package app.pelbebex.core.data.websocket.dto

import app.model.base.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupResult(
    override val event: String,
    override val data: GroupData
) : GenericEvent<GroupData>()
