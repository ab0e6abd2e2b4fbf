/*
 * Binds app-wide singletons that are built from the application context. The event listener
 * depends on the analytics binding, so Dagger builds analytics first.
 */
package app.di.module

import android.content.Context
import app.event.EventListener
import app.image.LoggerModule
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.data.storage.SharedPrefsKeyValueStore
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * App-wide services: the key-value store, analytics and the request event logger.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The store gets the application context, not an activity, so this singleton never references
     * an activity.
     */
    @Provides
    @Singleton
    fun provideKeyValueStore(@ApplicationContext context: Context): KeyValueStore =
        SharedPrefsKeyValueStore(context)

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(@ApplicationContext context: Context): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)

    @Provides
    @Singleton
    fun provideEventListener(firebaseAnalytics: FirebaseAnalytics): EventListener =
        LoggerModule().provideMessageLogger(firebaseAnalytics)
}
