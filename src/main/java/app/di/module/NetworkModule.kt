package app.di.module

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import app.pelbebex.core.data.local.DefaultLocalCacheRepository
import app.pelbebex.core.data.websocket.WebSocketApi
import app.pelbebex.core.data.websocket.EventConverter
import app.pelbebex.core.runtime.session.SessionLifecycle
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.lifecycle.android.AndroidLifecycle
import com.tinder.scarlet.retry.ExponentialBackoffStrategy
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

@Module
@InstallIn(ApplicationComponent::class)
class NetworkModule {

    /**
     * Unscoped: each call builds a new TokenInterceptor over the given cache repository.
     */
    @Provides
    fun provideAuthInterceptor(
        localCacheRepository: DefaultLocalCacheRepository,
    ): Interceptor {
        return TokenInterceptor(
            localCacheRepository
        )
    }

    @Singleton
    @Provides
    fun provideHttpClient(
        @WebSocketKey localCacheRepository: DefaultLocalCacheRepository,
    ): OkHttpClient {
        // provideAuthInterceptor is called directly, so this client's interceptor is built here
        // and not taken from the graph.
        return OkHttpClient.Builder().apply {
            // 3000 ms timeout
            J(3000L, TimeUnit.MILLISECONDS)
            a(
                provideAuthInterceptor(
                    localCacheRepository
                )
            )
        }.build()
    }

    @Singleton
    @Provides
    fun provideLifecycle(
        application: Application,
        lifecycleOwner: LifecycleOwner,
        sessionLifecycle: SessionLifecycle,
    ): Lifecycle {
        // Connection state follows the foreground lifecycle and the session lifecycle together.
        val activityLifecycle = AndroidLifecycle.ofLifecycleOwnerForeground(application, lifecycleOwner)
        return activityLifecycle.combineWith(sessionLifecycle)
    }

    data class WebSocketConfig(
        val baseUrl: String,
    )

    /**
     * "/v1/websocket" is appended verbatim, so a baseUrl ending in "/" gives "//". Reconnect waits
     * double from 8000 ms and are capped: 8000, 16000, then 30000.
     */
    @Singleton
    @Provides
    fun provideScarlet(
        webSocketConfig: WebSocketConfig,
        @WebSocketKey client: OkHttpClient,
        lifecycle: Lifecycle,
    ): Scarlet = Scarlet.Builder()
        .webSocketFactory(client.newWebSocketFactory("${webSocketConfig.baseUrl}/v1/websocket"))
        .addMessageAdapterFactory(EventConverter.Factory())
        .addStreamAdapterFactory(j.g.c.a.a())
        .lifecycle(lifecycle)
        .backoffStrategy(ExponentialBackoffStrategy(8000, 30000))
        .build()


    /**
     * Singleton, so every consumer shares one WebSocketApi bound to the single Scarlet instance.
     */
    @Provides
    @Singleton
    fun provideRealtimeService(scarlet: Scarlet): WebSocketApi = scarlet.create(WebSocketApi::class.java)


    /**
     * Adds the session's access token as "token" to every request.
     */
    class TokenInterceptor(
        private val localCacheRepository: DefaultLocalCacheRepository,
    ) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            val newRequestHeaders =
                originalRequest.j()
                    .newBuilder()
                    .apply {
                        // Without a session the "token" header is still sent, with an empty value.
                        b("token", localCacheRepository.getUserSession()?.accessToken ?: "")
                    }
                    .build()

            val newRequest = originalRequest.newBuilder().i(newRequestHeaders).build()
            return chain.proceed(newRequest)
        }
    }

}
