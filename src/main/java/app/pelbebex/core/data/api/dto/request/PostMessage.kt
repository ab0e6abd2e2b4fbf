/*
 * Message request body with three required strings, serialized under the keys type, group_id and
 * text.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostMessage(
    @param:Json(name = "type")
    val type: String,
    @param:Json(name = "group_id")
    val groupId: String,
    @param:Json(name = "text")
    val text: String,
)
