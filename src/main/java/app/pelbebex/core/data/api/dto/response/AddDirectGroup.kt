package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json

/**
 * The direct group made (or found) for two users; times are ISO-8601 instants.
 */
data class AddDirectGroup(
    @Json(name = "group_id")
    val groupId: String,
    @Json(name = "type")
    val type: Int,
    @Json(name = "create_at")
    val createdAt: String,
    @Json(name = "update_at")
    val updatedAt: String,
)
