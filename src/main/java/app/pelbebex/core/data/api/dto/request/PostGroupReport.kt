package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * The reason a group is reported.
 */
data class PostGroupReport(
    @Json(name = "reason")
    val reason: String,
)
