/*
 * Holds a group as read from the API, mapping each property to its snake_case JSON key, and Moshi
 * builds its adapter from the JsonClass annotation. Every property except userAuth has no default,
 * so each of those keys must be present; userAuth becomes null when "user_auth" is absent.
 * lastMessage is read as a nested Message object.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Group(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "display_name") val displayName: String,
    @Json(name = "icon") val icon: String,
    @Json(name = "icon_thumbnail") val iconThumbnail: String,
    @Json(name = "type") val type: Int,
    @Json(name = "owner_id") val ownerId: String,
    @Json(name = "last_read") val lastReadMessageId: String,
    @Json(name = "last_message") val lastMessage: Message,
    @Json(name = "unread") val unread: Int,
    @Json(name = "last_viewed") val lastViewedMessageId: String,
    @Json(name = "member_count") val memberCount: Int,
    @Json(name = "notify") val notify: Int,
    @Json(name = "create_at") val createAt: Long,
    @Json(name = "update_at") val updateAt: Long,
    @Json(name = "user_auth") val userAuth: UserAuth? = null
) {
    /**
     * Both fields default to null, so an empty user_auth object yields a UserAuth with no role and
     * no permissions; permissions maps each name to a Boolean.
     */
    @JsonClass(generateAdapter = true)
    data class UserAuth(
        @Json(name = "role") val role: String? = null,
        @Json(name = "permissions") val permissions: Map<String, Boolean>? = null
    )
}
