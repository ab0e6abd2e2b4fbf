/*
 * Starts process-wide services around super.onCreate(): Sentry before it, then push, the network
 * component, the context holder and activity lifecycle callbacks after it.
 */
package app.ixretro.presentation

import app.ixretro.di.BaseApplication
import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import cn.jpush.android.api.JPushInterface
import dagger.hilt.android.HiltAndroidApp
import io.sentry.android.core.SentryAndroid
import app.valtedex.android.interceptor.AppContextHolder
import javax.inject.Inject

@HiltAndroidApp
class PelbeBexApplication : BaseApplication() {

    @Inject
    lateinit var pelbeBexNetworkComponentManager: PelbeBexNetworkComponentProvider

    fun initNetworkComponent() {
        pelbeBexNetworkComponentManager.configure(ApiUrlConfigurator)
    }

    fun initJPush() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
    }

    fun initSentry() {
        SentryAndroid.init(this, SentryTimberConfigurator)
    }

    fun prepareBeforeSuper() {

    }

    fun initAfterSuper() {

    }

    /**
     * Sentry is initialised before super.onCreate() so it is active while that call runs; the
     * injected network manager is only filled during super.onCreate(), so initNetworkComponent
     * must stay after it.
     */
    override fun onCreate() {
        initSentry()
        prepareBeforeSuper()
        super.onCreate()
        initAfterSuper()
        initJPush()
        initNetworkComponent()
        AppContextHolder.init(this)
        registerActivityLifecycleCallbacks(app.ixretro.di.ForegroundActivity)
    }
}
