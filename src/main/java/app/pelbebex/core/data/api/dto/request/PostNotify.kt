package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * Notification settings: 1 is on, 2 is off.
 */
data class PostNotify(
    @Json(name = "notify")
    val notify: Int,
    @Json(name = "notify_detail")
    val notifyDetail: Int,
    @Json(name = "sound")
    val sound: Int,
    @Json(name = "vibration")
    val vibration: Int,
)
