package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json

/**
 * The tokens login and register return; expiresIn is in seconds.
 */
data class AccessToken(
    @Json(name = "access_token")
    val accessToken: String,
    @Json(name = "expires_in")
    val expiresIn: Long,
    @Json(name = "token_type")
    val tokenType: String,
    @Json(name = "refresh_token")
    val refreshToken: String,
)
