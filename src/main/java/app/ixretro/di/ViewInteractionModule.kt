/*
 * Tracks the front activity so that view-model-scoped delegates can be built over it, and binds
 * the phone-number utility app-wide. ForegroundActivity is changed only by lifecycle callbacks,
 * and ViewInteractionModule reads it each time a delegate is created.
 */
package app.ixretro.di

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.pelbebex.core.domain.session.KickOutUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import javax.inject.Singleton

/**
 * The activity the user sees: the view models' [ViewInteractionDelegate] shows progress, toasts
 * and dialogs over it. Registered by PelbeBexApplication.
 */
object ForegroundActivity : Application.ActivityLifecycleCallbacks {
    var current: Activity? = null
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = activity
    }

    override fun onActivityStarted(activity: Activity) = Unit

    /**
     * Both create and resume set current, so returning to an activity marks it as current again.
     */
    override fun onActivityResumed(activity: Activity) {
        current = activity
    }

    /**
     * Pausing or stopping does not clear current.
     */
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    /**
     * Identity check: going back from B to A resumes A before B is destroyed, so current stays A
     * instead of becoming null.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (current === activity) current = null
    }
}

@Module
@InstallIn(ViewModelComponent::class)
object ViewInteractionModule {

    /** One delegate per view model, over the activity in front when the view model is made. */
    @Provides
    fun provideViewInteractionDelegate(kickOutUseCase: KickOutUseCase): ViewInteractionDelegate =
        ViewInteractionDelegate(checkNotNull(ForegroundActivity.current) { "No activity in front" }, kickOutUseCase)
}

@Module
@InstallIn(SingletonComponent::class)
object PhoneNumberModule {

    @Provides
    @Singleton
    fun providePhoneNumberUtil(@ApplicationContext context: Context): PhoneNumberUtil =
        PhoneNumberUtil.createInstance(context)
}
