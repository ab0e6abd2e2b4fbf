/*
 * Builds the websocket stack inside the LifecycleBinder component. It makes an OkHttp client that
 * stamps a session token header, a Scarlet instance driven by a combined Android and session
 * lifecycle, and the WebSocketApi created from that Scarlet. The scoped providers give one client,
 * lifecycle, Scarlet and API per component instance. The token is read from the session when each
 * request is sent, not when the client is built.
 */
package app.di.module

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import app.pelbebex.core.data.local.DefaultLocalCacheRepository
import app.pelbebex.core.data.websocket.WebSocketApi
import app.pelbebex.core.data.websocket.EventConverter
import app.pelbebex.core.common.session.SessionLifecycle
import app.di.entry.LifecycleBinder
import app.di.entry.WebSocketScoped
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.lifecycle.android.AndroidLifecycle
import com.tinder.scarlet.retry.ExponentialBackoffStrategy
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import com.tinder.streamadapter.coroutines.CoroutinesStreamAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

@Module
@InstallIn(LifecycleBinder::class)
class WebSocketModule {

    @Provides
    fun provideAuthInterceptor(
        localCacheRepository: DefaultLocalCacheRepository,
    ): Interceptor {
        return TokenInterceptor(
            localCacheRepository
        )
    }

    /**
     * Its TokenInterceptor comes from calling provideAuthInterceptor directly, so it is a separate
     * instance from the injected Interceptor binding.
     */
    @WebSocketScoped
    @WebSocketKey
    @Provides
    fun provideHttpClient(
        localCacheRepository: DefaultLocalCacheRepository,
    ): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // 3000 ms timeout
            connectTimeout(3000L, TimeUnit.MILLISECONDS)
            addInterceptor(
                provideAuthInterceptor(
                    localCacheRepository
                )
            )
        }.build()
    }

    /**
     * Scarlet treats a combined lifecycle as started while both parts are started. So the socket
     * runs while the owner's foreground lifecycle and SessionLifecycle both allow it.
     */
    @WebSocketScoped
    @Provides
    fun provideLifecycle(
        application: Application,
        lifecycleOwner: LifecycleOwner,
        sessionLifecycle: SessionLifecycle,
    ): Lifecycle {
        val activityLifecycle = AndroidLifecycle.ofLifecycleOwnerForeground(application, lifecycleOwner)
        return activityLifecycle.combineWith(sessionLifecycle)
    }

    data class SocketConfiguration(
        val baseUrl: String,
    )

    /**
     * The endpoint is baseUrl with /v1/websocket appended, and frames pass through EventConverter.
     * Reconnects back off exponentially from 8000 ms up to a 30000 ms cap.
     */
    @WebSocketScoped
    @Provides
    fun provideScarlet(
        webSocketConfig: SocketConfiguration,
        @WebSocketKey client: OkHttpClient,
        lifecycle: Lifecycle,
    ): Scarlet = Scarlet.Builder()
        .webSocketFactory(client.newWebSocketFactory("${webSocketConfig.baseUrl}/v1/websocket"))
        .addMessageAdapterFactory(EventConverter.Factory())
        .addStreamAdapterFactory(CoroutinesStreamAdapterFactory())
        .lifecycle(lifecycle)
        .backoffStrategy(ExponentialBackoffStrategy(8000, 30000))
        .build()


    /**
     * Scoped to the websocket component, so every consumer shares one WebSocketApi bound to the single Scarlet instance.
     */
    @Provides
    @WebSocketScoped
    fun provideRealtimeService(scarlet: Scarlet): WebSocketApi = scarlet.create(WebSocketApi::class.java)


    /**
     * Adds the session's access token as "token" to every request.
     */
    class TokenInterceptor(
        private val localCacheRepository: DefaultLocalCacheRepository,
    ) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            // set replaces an existing token header instead of adding a second one. With no stored
            // session, the header goes out with an empty value.
            val newRequestHeaders =
                originalRequest.headers
                    .newBuilder()
                    .apply {
                        set("token", localCacheRepository.userSession?.accessToken ?: "")
                    }
                    .build()

            // headers() swaps in the whole header set, which is why the builder above starts from
            // the original headers rather than an empty set.
            val newRequest = originalRequest.newBuilder().headers(newRequestHeaders).build()
            return chain.proceed(newRequest)
        }
    }

}
