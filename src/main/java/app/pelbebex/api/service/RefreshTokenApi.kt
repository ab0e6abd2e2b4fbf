/*
 * Posts a refresh body to the same login path as AuthApi.login, but returns a plain Retrofit Call
 * without the Result wrapper, so the caller executes or enqueues it and handles errors itself.
 */
package app.pelbebex.api.service

import app.pelbebex.core.data.api.dto.request.PostRefreshToken
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.ChatResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {
    @POST("/v1/login")
    fun refreshToken(@Body requestBody: PostRefreshToken): Call<ChatResponse<AccessToken>>
}
