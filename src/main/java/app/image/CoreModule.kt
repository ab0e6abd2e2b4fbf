package app.image

import android.content.Context
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.data.storage.SharedPrefsKeyValueStore
import app.di.module.WebSocketConfig
import app.valtedex.android.BuildConfig
import com.google.firebase.analytics.FirebaseAnalytics
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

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
    fun provideSocketClient(): WebSocketConfig {
        return WebSocketConfig(BuildConfig.webSocketUrl("wss://api.messaging.example"))
    }
}
