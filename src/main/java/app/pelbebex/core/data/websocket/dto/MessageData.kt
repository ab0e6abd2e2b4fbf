/*
 * Message fields for a websocket payload; the timestamps are Longs, and the JSON key "user_id"
 * maps to the property named user.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageData(
    @Json(name = "create_at") val createAt: Long,
    @Json(name = "group_id") val groupId: String,
    val id: String,
    val text: String,
    val type: String,
    @Json(name = "update_at") val updateAt: Long,
    @Json(name = "user_id") val user: String
)
