package app.pelbebex.core.data.socket

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class AccessTokenInterceptor(
    private val authenticator: AccessTokenAuthenticator,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val accessToken = authenticator.getAccessTokenStorage().getToken()
        // The header reflects whatever token storage holds at the moment of sending. The local
        // 401 carries it too, so a request that waited while another refreshed is only resent.
        val editedRequest = request.newBuilder()
            .apply { authenticator.attachAuthHeader(this) }
            .build()

        // A token close to expiry gets a local 401, which the authenticator refreshes; OkHttp
        // asks the authenticator only for network responses, so it is asked here.
        if (accessToken != null && accessToken.expiresIn <= 3600) {
            // Built locally and never sent: expiresIn 3600 is stopped here, 3601 goes to the
            // network. Without a refreshed token the local 401 is the answer.
            val unauthorized = Response.Builder()
                .code(401)
                .protocol(Protocol.HTTP_1_1)
                .request(editedRequest)
                .message("Unauthorized")
                .body("{}".toResponseBody())
                .build()
            return authenticator.authenticate(null, unauthorized)?.let(chain::proceed) ?: unauthorized
        }

        return chain.proceed(editedRequest)
    }

    companion object HeaderHelper {

        fun getAuthorizationHeader(request: Request): String? {
            return request.header(HEADER_AUTHORIZATION)
        }

        fun setAuthorizationHeader(builder: Request.Builder, authorizationHeader: String) {
            builder.removeHeader(HEADER_AUTHORIZATION)
                .addHeader(HEADER_AUTHORIZATION, authorizationHeader)
        }

        /**
         * Shared by getter and setter so the authenticator compares the same header it sets.
         */
        private const val HEADER_AUTHORIZATION = "Authorization"
    }
}
