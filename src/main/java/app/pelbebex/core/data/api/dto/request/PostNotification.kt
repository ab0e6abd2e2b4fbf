/*
 * Body carrying a device token, serialized as device_token, and a system code that defaults to 1.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostNotification(
    @param:Json(name = "device_token")
    val deviceToken: String,
    @param:Json(name = "system")
    val system: Int = 1,
)
