/*
 * Declares the Retrofit endpoints for sign-in, registration, username and phone checks,
 * verification codes, logout, password reset, the country list and account recovery. Every method
 * is a suspend call. Each reply is wrapped in Result, holding either a ChatResponse with a typed
 * payload or a ChatResponseEmpty when only the outcome matters.
 */
package app.pelbebex.api.service

import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.dto.request.PostPhoneCheck
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.data.api.dto.request.PostUsernameCheck
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.AccountRecovery
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import app.pelbebex.core.common.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {
    @POST("/v1/login")
    suspend fun login(@Body requestBody: PostLogin): Result<ChatResponse<AccessToken>>

    /**
     * Takes the same PostVerificationCode body as sendVerificationCode but posts to the check
     * sub-path instead.
     */
    @POST("/v1/verification/check")
    suspend fun checkVerificationCode(@Body requestBody: PostVerificationCode): Result<ChatResponseEmpty>

    @POST("/v1/username/check")
    suspend fun checkUsername(@Body requestBody: PostUsernameCheck): Result<ChatResponseEmpty>

    @POST("/v1/verification")
    suspend fun sendVerificationCode(@Body requestBody: PostVerificationCode): Result<ChatResponseEmpty>

    @POST("/v1/register")
    suspend fun register(@Body requestBody: PostRegister): Result<ChatResponse<AccessToken>>

    /**
     * Unlike the username check, the reply carries an Int payload rather than an empty response.
     */
    @POST("/v1/phone/check")
    suspend fun checkPhone(@Body requestBody: PostPhoneCheck): Result<ChatResponse<Int>>

    @POST("/v1/logout")
    suspend fun logout(): Result<ChatResponseEmpty>

    /**
     * This is the only call here that sets the Authorization header itself. The caller must pass
     * the full header value as token, because Retrofit writes it as given.
     */
    @POST("/v1/users/password/reset")
    suspend fun resetPassword(
        @Header("Authorization") token: String,
        @Body requestBody: PostResetPassword
    ): Result<ChatResponseEmpty>

    @GET("/v1/country")
    suspend fun getCountries(): Result<ChatResponse<List<PhoneCountryCode>>>

    @POST("/v1/recovery")
    suspend fun recoverAccount(@Body requestBody: PostAccountRecovery): Result<ChatResponse<AccountRecovery>>

}
