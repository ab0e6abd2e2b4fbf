package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * Group settings to change; a null field is left as it is.
 */
data class PutUpdateGroup(
    @Json(name = "display_name")
    val title: String?,
    @Json(name = "notify")
    val muteStatus: Int?,
)
