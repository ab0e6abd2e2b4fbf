package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json

/**
 * The server's envelope: {"status": true, "data": ...}.
 */
data class ChatResponse<T>(
    @Json(name = "status")
    val success: Boolean,
    @Json(name = "data")
    val data: T?,
)
