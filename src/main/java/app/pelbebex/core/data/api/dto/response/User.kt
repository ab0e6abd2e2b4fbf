/*
 * Maps a user record in an API response from its JSON keys to Kotlin properties, with Moshi code
 * generation building the adapter. When their keys are absent, joinAt and leaveAt default to -1
 * and blocked defaults to null. Every other property has no default, so its key must be present.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "id")
    val id: String,
    @Json(name = "username")
    val username: String,
    @Json(name = "nickname")
    val nickname: String,
    @Json(name = "avatar")
    val avatar: String,
    @Json(name = "avatar_thumbnail")
    val avatarThumbnail: String,
    @Json(name = "country")
    val country: String,
    @Json(name = "phone")
    val phone: String,
    @Json(name = "create_at")
    val createAt: Long,
    @Json(name = "update_at")
    val updateAt: Long,
    @Json(name = "join_at")
    val joinAt: Long = -1L,
    @Json(name = "leave_at")
    val leaveAt: Long = -1L,
    @Json(name = "blocked")
    val blocked:Boolean? = null,
    @Json(name = "notify")
    val notify: Int,
    @Json(name = "notify_detail")
    val notifyDetail: Int,
    @Json(name = "sound")
    val sound: Int,
    @Json(name = "vibration")
    val vibration: Int,
)
