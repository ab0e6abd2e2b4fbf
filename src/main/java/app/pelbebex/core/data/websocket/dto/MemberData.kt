/*
 * Pairs a group ID and a user ID, mapped from the JSON keys group_id and user_id.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberData(
    @Json(name = "group_id") val groupId: String,
    @Json(name = "user_id") val userId: String
)
