package app.image

import android.content.Context
import app.data.preference.KeyValueStore
import app.data.preference.SharedPrefsKeyValueStore
import app.di.module.WebSocketConfig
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
     * Every call returns a new config aimed at the same fixed endpoint.
     */
    fun provideSocketClient(): WebSocketConfig {
        return WebSocketConfig("wss://api.messaging.example")
    }
}
