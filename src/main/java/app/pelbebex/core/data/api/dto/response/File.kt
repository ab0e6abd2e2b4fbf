package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A file stored in a group. Read and written by FileJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class File(
    @Json(name = "id")
    val id: String,
    @Json(name = "mimetype")
    val mimeType: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "size")
    val size: Int,
    @Json(name = "url")
    val url: String,
    @Json(name = "thumb_url")
    val thumbUrl: String,
    @Json(name = "create_at")
    val createAt: Long,
)
