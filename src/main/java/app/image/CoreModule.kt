package app.image

import android.content.Context
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.data.storage.SharedPrefsKeyValueStore
import app.di.module.WebSocketModule.SocketConfiguration
import app.valtedex.android.BuildConfig
import com.google.firebase.analytics.FirebaseAnalytics
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Only the websocket configuration is bound here; AppModule and ViewInteractionModule bind the rest.
 */
@Module
@InstallIn(SingletonComponent::class)
class CoreModule {

    /**
     * getInstance hands back one shared per-process instance, so repeated calls reuse it.
     */
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    fun providePhoneNumberUtil(context: Context): PhoneNumberUtil {
        return PhoneNumberUtil.createInstance(context)
    }

    fun provideKeyValueStore(context: Context): KeyValueStore {
        return SharedPrefsKeyValueStore(context)
    }

    /**
     * Every call returns a new config aimed at the same endpoint (system property
     * pelbebex.websocket.url, else the given host).
     */
    @Provides
    fun provideSocketClient(): SocketConfiguration {
        return SocketConfiguration(BuildConfig.webSocketUrl("wss://api.messaging.example"))
    }
}
