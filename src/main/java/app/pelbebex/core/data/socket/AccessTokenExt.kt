package app.pelbebex.core.data.socket

import okhttp3.OkHttpClient

// Sets the token authenticator and the interceptor that adds the Authorization header.
fun OkHttpClient.Builder.withAccessToken(accessTokenStorage: AccessTokenStorage): OkHttpClient.Builder {
    // One authenticator is shared with the interceptor, so both read the same storage.
    val authenticator = AccessTokenAuthenticator(accessTokenStorage)
    return this.authenticator(authenticator)
        .addInterceptor(AccessTokenInterceptor(authenticator))
}
