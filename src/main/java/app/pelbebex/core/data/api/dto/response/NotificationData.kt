/*
 * Carries a notification payload read from JSON: the nested Data is required, while sound, type
 * and vibration fall back to 1, 0 and 1 when absent.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationData(
    @Json(name = "data")
    val data: Data,
    @Json(name = "sound")
    val sound: Int = 1,
    @Json(name = "type")
    val type: Int = 0,
    @Json(name = "vibration")
    val vibration: Int = 1,
) {
    data class Data(
        @Json(name = "conversation_id")
        val conversationId: String?,
        @Json(name = "badge_count")
        val badgeCount: Int?,
    )
}
