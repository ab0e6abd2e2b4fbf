package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The stored avatar's URLs. Read and written by UploadAvatarJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class UploadAvatar(
    @Json(name = "avatar")
    val avatar: String?,
    @Json(name = "avatar_thumbnail")
    val avatarThumbnail: String?,
)
