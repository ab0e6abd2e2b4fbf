/*
 * Holds both strings of a group icon upload response, with Moshi generating the adapter from the
 * @Json key names.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadGroupIcon(
  @Json(name = "icon")
  val icon: String,
  @Json(name = "icon_thumbnail")
  val iconThumbnail: String,
)
