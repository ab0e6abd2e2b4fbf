package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json

/**
 * A response that carries only the status.
 */
data class ChatResponseEmpty(
    @Json(name = "status")
    val success: Boolean,
)
