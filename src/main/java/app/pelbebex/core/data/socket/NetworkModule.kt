/*
 * Assembles the app's HTTP stack. It provides a Moshi instance, a token storage that reads the
 * cached session, and two Retrofit instances built on one shared OkHttp base. Each Retrofit gets
 * the Moshi converter and the error-handling call adapter. The authenticated instance also wires
 * the token storage in through withAccessToken. Within each client the status interceptor is added
 * first, so it runs outermost: it sees the response only after the headers, Sentry, logging and
 * request-log interceptors have handled it. The create*ApiService methods turn whichever Retrofit
 * they are given into typed service proxies.
 */
package app.pelbebex.core.data.socket

import shared.core.util.time.clock.ClockProvider
import app.common.network.adapter.ErrorHandlingCallAdapterFactory
import app.pelbebex.api.service.AuthApi
import app.pelbebex.api.service.ChatResponseConverter
import app.pelbebex.api.service.GroupApi
import app.pelbebex.api.service.MessageApi
import app.pelbebex.api.service.UserApi
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.local.DefaultLocalCacheRepository
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.event.EventListener
import app.event.TrackEvent
import com.google.gson.JsonParser
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.toInstant
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.IOException
import java.net.URI
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit

/**
 * Holds the factory methods as instance members, so callers need a NetworkModule instance before
 * they can build anything.
 */
class NetworkModule {
    /**
     * The base URL used by both Retrofit instances. AccessTokenStorageImpl also returns it from
     * getBaseUrl.
     */
    data class ApiConfiguration(val endpoint: String)

    interface ApiMarker

    /**
     * Maps the cached user session to an AccessToken and writes refreshed tokens back through the
     * session repository.
     */
    class AccessTokenStorageImpl(
        private val apiConfiguration: ApiConfiguration,
        private val preferenceFeature: KeyValueStore,
        private val localCacheRepo: DefaultLocalCacheRepository,
        private val sessionRepository: DefaultSessionRepository
    ) : AccessTokenStorage {
        /**
         * Returns null when no session is cached.
         */
        override fun getToken(): AccessToken? {
            return localCacheRepo.userSession?.let {
                AccessToken(
                    accessToken = it.accessToken,
                    // Seconds left until the stored session expires
                    expiresIn = (it.expiresAt.toInstant(ClockProvider.zone) - Clock.System.now())
                        .toLong(DurationUnit.SECONDS),
                    tokenType = it.tokenType,
                    refreshToken = it.refreshToken
                )
            }
        }

        override fun saveToken(accessToken: AccessToken) {
            // runBlocking suspends nothing: it blocks the calling thread until updateAccessToken
            // completes, so the method returns only after the repository update has finished.
            runBlocking {
                sessionRepository.updateAccessToken(accessToken)
            }
        }

        override fun getBaseUrl(): String {
            return apiConfiguration.endpoint
        }

        override fun getClientId(): String {
            // The same device id is sent as clientId in every RequestLogInterceptor event.
            return preferenceFeature.deviceId()
        }
    }

    object AppHeadersInterceptor : Interceptor {
        /**
         * header() replaces any existing value with the same name, so these two headers always
         * carry exactly these values.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder().apply {
                header("x-morse-os", "Android")
                header("x-morse-app-version", "1.0.0")
            }.build()
            return chain.proceed(request = request)
        }
    }

    /**
     * Returns the response body as text without consuming it. Non-2xx responses never reach this
     * method, because only createStatusInterceptor calls it and only for successful ones.
     */
    private fun readBodyString(response: Response): String {
        val body = response.body
        val source = body?.source()
        if (source != null) {
            // Buffers the whole body into memory so that the full content is available in the
            // buffer.
            source.request(Long.MAX_VALUE)
        }
        val buffer = source?.buffer
        val charset: Charset = body?.contentType()?.charset(StandardCharsets.UTF_8)
            ?: StandardCharsets.UTF_8
        return if (buffer != null) {
            // Reading from a clone leaves the original buffer intact, so Retrofit's converter can
            // still read the body later. The charset comes from the Content-Type header and falls
            // back to UTF-8.
            buffer.clone().readString(charset)
        } else {
            ""
        }
    }

    /**
     * Turns 2xx responses whose JSON body says "status": false into code 400 with the same body,
     * so the call adapter treats them as errors.
     */
    private fun createStatusInterceptor(): Interceptor {
        return Interceptor { chain ->
            var response = chain.proceed(chain.request())
            if (response.isSuccessful) {
                try {
                    // Examples: a 200 with {"status":false} becomes 400, and {"status":true} stays
                    // 200. A missing status member (null element), a non-object body or a non-JSON
                    // body each throw inside this block and leave the response unchanged.
                    val jsonElement = JsonParser.parseString(readBodyString(response))
                    val jsonObject = jsonElement.asJsonObject
                    val statusElement = jsonObject[JSON_MEMBER_NAME_STATUS]
                    val statusBoolean = statusElement.asBoolean
                    if (!statusBoolean) {
                        response = response.newBuilder()
                            .code(400)
                            .build()
                    }
                } catch (ignored: Exception) {
                }
            }

            return@Interceptor response
        }
    }

    /**
     * Both Retrofit instances share this setup. The same Moshi instance feeds the converter and
     * ChatResponseConverter, so bodies and errors are parsed with the same adapters.
     */
    internal fun createRetrofitBuilder(moshi: Moshi): Retrofit.Builder {
        return Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(ChatResponseConverter(moshi)))
    }

    internal fun createHeadersInterceptor(): Interceptor {
        return AppHeadersInterceptor
    }

    /**
     * Created with library defaults; no level or logger is set here.
     */
    internal fun createHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor()
    }

    internal fun createRequestLogInterceptor(
        loggerDelegate: EventListener,
        preferenceFeature: KeyValueStore,
    ): Interceptor {
        return RequestLogInterceptor(
            preferenceFeature = preferenceFeature,
            loggerDelegate = loggerDelegate
        )
    }

    /**
     * The status interceptor is added before any others, which makes it the outermost application
     * interceptor. The request log therefore records the server's original code (say 200), even
     * when the status interceptor later rewrites that code to 400.
     */
    internal fun createOkHttpClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .addInterceptor(createStatusInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
    }

    fun provideAccessTokenStorage(
        apiConfiguration: ApiConfiguration,
        preferenceFeature: KeyValueStore,
        localCacheRepo: DefaultLocalCacheRepository,
        sessionRepository: DefaultSessionRepository,
    ): AccessTokenStorage {
        return createAccessTokenStorage(
            apiConfiguration,
            preferenceFeature,
            localCacheRepo,
            sessionRepository,
        )
    }

    /**
     * Emits a request event before proceeding and a response event after. Both events share
     * eventId, clientId and createAt so they can be paired. If chain.proceed throws, only the
     * request event is emitted.
     */
    class RequestLogInterceptor(
        val preferenceFeature: KeyValueStore,
        val loggerDelegate: EventListener
    ) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val eventId = UUID.randomUUID().toString()
            val clientId = preferenceFeature.deviceId()
            val createAt = ClockProvider.now().toString()
            val baseRequest = chain.request()
            val baseURL = baseRequest.url.toString()
            val pathURL = URI(baseURL).toURL()
            val host = pathURL.protocol + "://" + pathURL.host
            val path = pathURL.path
            val method = baseRequest.method
            val event = TrackEvent.Request.DefaultRequest(
                host, path, method, eventId, clientId, createAt
            )
            loggerDelegate.onEvent(event)

            val response = chain.proceed(baseRequest)

            val statusCode = response.code // status code 200, 201, 400, ...
            // Logged as an empty string when the server sends no request-id header.
            val requestId = response.headers["X-Morse-Request-Id"] ?: ""
            val responseEvent = TrackEvent.Request.ResponseRequest(
                statusCode,
                requestId,
                host,
                path,
                method,
                eventId,
                clientId,
                createAt
            )
            loggerDelegate.onEvent(responseEvent)

            return response
        }
    }

    /**
     * Differs from provideRetrofit only by withAccessToken, which is applied before any other
     * interceptor is added.
     */
    fun provideAuthenticatedRetrofit(
        apiConfiguration: ApiConfiguration,
        accessTokenStorage: AccessTokenStorage,
        moshi: Moshi,
        loggerDelegate: EventListener,
        preferenceFeature: KeyValueStore,
    ): Retrofit {
        return createRetrofitBuilder(moshi)
            .baseUrl(apiConfiguration.endpoint)
            .client(
                createOkHttpClientBuilder()
                    .withAccessToken(accessTokenStorage)
                    .addInterceptor(createHeadersInterceptor())
                    .addInterceptor(SentryOkHttpInterceptor())
                    .addInterceptor(createHttpLoggingInterceptor())
                    .addInterceptor(
                        createRequestLogInterceptor(
                            loggerDelegate = loggerDelegate,
                            preferenceFeature = preferenceFeature,
                        )
                    )
                    .build()
            ).build()
    }

    /**
     * Same chain as provideAuthenticatedRetrofit, minus withAccessToken. Services built on this
     * instance get no access-token handling from this module.
     */
    fun provideRetrofit(
        apiConfiguration: ApiConfiguration,
        moshi: Moshi,
        loggerDelegate: EventListener,
        preferenceFeature: KeyValueStore,
    ): Retrofit {
        return createRetrofitBuilder(moshi)
            .baseUrl(apiConfiguration.endpoint)
            .client(
                createOkHttpClientBuilder()
                    .addInterceptor(createHeadersInterceptor())
                    .addInterceptor(SentryOkHttpInterceptor())
                    .addInterceptor(createHttpLoggingInterceptor())
                    .addInterceptor(
                        createRequestLogInterceptor(
                            loggerDelegate = loggerDelegate,
                            preferenceFeature = preferenceFeature,
                        )
                    )
                    .build()
            ).build()
    }

    /**
     * KotlinJsonAdapterFactory maps Kotlin classes by reflection. For MessageType, an unrecognised
     * JSON value decodes to null instead of failing the whole message.
     */
    fun createMoshi(): Moshi {
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(
                Message.MessageType::class.java,
                EnumJsonAdapter.create(Message.MessageType::class.java).withUnknownFallback(null)
            )
            .build()
    }

    fun createApiConfiguration(endpoint: String): ApiConfiguration {
        return ApiConfiguration(endpoint = endpoint)
    }

    internal fun createAccessTokenStorage(
        apiConfiguration: ApiConfiguration,
        preferenceFeature: KeyValueStore,
        localCacheRepo: DefaultLocalCacheRepository,
        sessionRepository: DefaultSessionRepository,
    ): AccessTokenStorage {
        return AccessTokenStorageImpl(
            apiConfiguration,
            preferenceFeature,
            localCacheRepo,
            sessionRepository
        )
    }

    /**
     * Each create* call builds a new Retrofit proxy. Which Retrofit instance is passed in decides
     * whether that service goes through the access-token client.
     */
    fun createGeneralApiService(retrofit: Retrofit): AuthApi {
        return retrofit.create(AuthApi::class.java)
    }

    fun createUserApiService(retrofit: Retrofit): UserApi {
        return retrofit.create(UserApi::class.java)
    }

    fun createMessagesApiService(retrofit: Retrofit): MessageApi {
        return retrofit.create(MessageApi::class.java)
    }

    fun createGroupApiService(retrofit: Retrofit): GroupApi {
        return retrofit.create(GroupApi::class.java)
    }

    companion object {
        /**
         * The JSON member that createStatusInterceptor checks on every successful response.
         */
        private const val JSON_MEMBER_NAME_STATUS = "status"
    }
}
