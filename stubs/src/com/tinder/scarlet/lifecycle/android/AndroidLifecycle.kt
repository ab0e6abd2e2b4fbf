// Stand-in for com.tinder.scarlet:lifecycle-android (AndroidLifecycle), which the registry does not serve.
package com.tinder.scarlet.lifecycle.android

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.ShutdownReason
import com.tinder.scarlet.lifecycle.LifecycleRegistry

object AndroidLifecycle {

    /**
     * Started while the owner is started, stopped when it stops, completed when it is destroyed.
     */
    @JvmStatic
    @JvmOverloads
    fun ofLifecycleOwnerForeground(
        application: Application,
        lifecycleOwner: LifecycleOwner,
        throttleTimeoutMillis: Long = 1000,
    ): Lifecycle {
        val registry = LifecycleRegistry(throttleTimeoutMillis)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = registry.onNext(Lifecycle.State.Started)
            override fun onStop(owner: LifecycleOwner) =
                registry.onNext(Lifecycle.State.Stopped.WithReason(ShutdownReason(1000, "Stopped")))
            override fun onDestroy(owner: LifecycleOwner) = registry.onComplete()
        })
        return registry
    }
}
