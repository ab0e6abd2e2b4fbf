/*
 * Login request body sent as JSON. Each property maps to the snake_case key named in its Json
 * annotation, and grantType defaults to "password" when not given.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostLogin(
    @param:Json(name = "country")
    val country: String,
    @param:Json(name = "phone")
    val phone: String,
    @param:Json(name = "password")
    val password: String,
    @param:Json(name = "device_id")
    val deviceId: String,
    @param:Json(name = "grant_type")
    val grantType: String = "password",
)
