package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json

/**
 * Login with the refresh-token grant; same path as PostLogin.
 */
data class PostRefreshToken(
    @Json(name = "refresh_token")
    val refreshToken: String,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "grant_type")
    val grantType: String = "refresh_token",
)
