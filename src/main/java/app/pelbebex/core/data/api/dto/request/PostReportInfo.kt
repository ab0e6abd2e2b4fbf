package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * The reason a user is reported.
 */
data class PostReportInfo(
    @Json(name = "reason")
    val reason: String,
    @Json(name = "user_id")
    val userId: String,
)
