/*
 * Refreshes the access token after a 401 and rebuilds the request with a new Authorization header.
 * authenticate acts only when a refresh token is stored, the status is 401 and the response has no
 * prior response. handleUnauthorized then holds a class-wide lock. Under it, the request is either
 * resent with a token another thread already saved, or the refresh endpoint is called
 * synchronously and the result is saved through AccessTokenStorage. A null return makes OkHttp
 * hand back the 401.
 */
package app.pelbebex.core.data.socket

import app.pelbebex.core.data.api.dto.request.PostRefreshToken
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.api.service.RefreshTokenApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class AccessTokenAuthenticator(
    private val accessTokenStorage: AccessTokenStorage,
) : Authenticator {

    /**
     * Created at the first refresh, so the base URL is read once, at that moment.
     */
    private val apiService: RefreshTokenApi by lazy { createTokenService(accessTokenStorage.getBaseUrl()) }

    override fun authenticate(route: Route?, response: Response): Request? {
        return when {
            // Checks run left to right, so a missing refresh token or a non-401 code returns null
            // before the prior-response chain is walked.
            hasAccessToken() && isUnauthorized(response) && isFirstAttempt(response)
            -> handleUnauthorized(response)

            else
            -> null
        }
    }

    private fun hasAccessToken(): Boolean {
        return accessTokenStorage.getToken()?.refreshToken?.isNotEmpty() == true
    }

    private fun isUnauthorized(response: Response): Boolean {
        return response.code == 401
    }

    // True only when the response has no earlier responses in its chain.
    private fun isFirstAttempt(response: Response): Boolean {
        // For example, a retried response has one priorResponse, so attempts becomes 1 and
        // authenticate declines instead of refreshing again.
        var attempts = 0
        var currentResponse: Response? = response.priorResponse
        while (currentResponse != null) {
            currentResponse = currentResponse.priorResponse
            attempts++
        }
        return attempts < 1
    }

    /**
     * Locked on the class, as each API client has its own authenticator, so concurrent 401s
     * refresh one at a time; later callers find the saved token and only resend.
     */
    private fun handleUnauthorized(response: Response): Request? = synchronized(AccessTokenAuthenticator::class.java) {
        val token = accessTokenStorage.getToken()
        // Reading storage inside the lock lets a thread that waited see the token saved by the
        // thread ahead of it.
        if (isTokenOutdated(response, token)) {
            rebuildWithToken(response, token)
        } else {
            refreshAndRetry(response, token)
        }
    }

    // The request was sent with a header other than the current token's, so the token was already refreshed.
    private fun isTokenOutdated(response: Response, token: AccessToken?): Boolean {
        val currentHeader = buildAuthHeader(token)
        val originalHeader = response.request.let(AccessTokenInterceptor.HeaderHelper::getAuthorizationHeader)
        // A request without an Authorization header goes to refresh. For example, a request sent
        // as "Bearer a" while storage now holds token b compares unequal to "Bearer b", so it is
        // resent without refreshing.
        return originalHeader != null && originalHeader != currentHeader
    }

    private fun refreshAndRetry(response: Response, token: AccessToken?): Request? {
        // A failed refresh returns null, so the caller receives the original 401.
        val newToken = refreshToken(token) ?: return null
        return rebuildWithToken(response, newToken)
    }

    private fun refreshToken(token: AccessToken?): AccessToken? {
        val tokenService = getTokenService()
        // execute() blocks the calling thread. A null refresh token, null body (as Retrofit gives
        // for non-2xx replies) or null data skips saving and yields null.
        return token?.refreshToken?.let {
            tokenService.refreshToken(
                PostRefreshToken(
                    it,
                    accessTokenStorage.getClientId()
                )
            ).execute().body()?.data?.let {
                accessTokenStorage.saveToken(it)
                it
            }
        }
    }

    private fun rebuildWithToken(response: Response, token: AccessToken?): Request {
        return response.request
            .newBuilder()
            .apply {
                applyAuthHeader(this, token)
            }.build()
    }

    fun attachAuthHeader(builder: Request.Builder) {
        accessTokenStorage.getToken()?.let { token -> applyAuthHeader(builder, token) }
    }

    private fun applyAuthHeader(builder: Request.Builder, token: AccessToken?) {
        val authHeader = buildAuthHeader(token)
        AccessTokenInterceptor.HeaderHelper.setAuthorizationHeader(builder, authHeader)
    }

    /**
     * For example, type Bearer and token abc give "Bearer abc", while a null token gives a single
     * space.
     */
    private fun buildAuthHeader(token: AccessToken?): String {
        val tokenType = token?.tokenType.orEmpty()
        val accessToken = token?.accessToken.orEmpty()
        return "$tokenType $accessToken"
    }

    private fun getTokenService(): RefreshTokenApi {
        return apiService
    }

    fun getAccessTokenStorage(): AccessTokenStorage {
        return accessTokenStorage
    }

    companion object {
        fun createTokenService(baseUrl: String): RefreshTokenApi {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(
                    MoshiConverterFactory.create(
                        Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                    )
                ).build()
                .create(RefreshTokenApi::class.java)
        }
    }
}
