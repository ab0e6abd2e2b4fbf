/*
 * Holds one LifecycleBinder component, which stays null until configure runs. configure takes the
 * LifecycleOwner from the Config the caller builds, binds it on the injected
 * LifecycleBinder.Builder, then builds and stores the component that generatedComponent returns.
 */
package app.pelbebex.core.di.network

import androidx.lifecycle.LifecycleOwner
import app.di.entry.LifecycleBinder
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PelbeBexWebSocketComponentProvider @Inject constructor(
    pelbeBexWebSocketComponentBuilder: LifecycleBinder.Builder
) : GeneratedComponentManager<LifecycleBinder> {

    private var component: LifecycleBinder? = null
    private val componentBuilder = pelbeBexWebSocketComponentBuilder

    /**
     * Throws NullPointerException when called before configure.
     */
    override fun generatedComponent(): LifecycleBinder = component!!

    class Config private constructor(
        val lifecycleOwner: LifecycleOwner,
    ) {
        class Builder {
            private var lifecycleOwner: LifecycleOwner? = null

            fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) =
                apply { this.lifecycleOwner = lifecycleOwner }

            /**
             * Throws NullPointerException if setLifecycleOwner was not called before build.
             */
            fun build() = Config(
                lifecycleOwner = lifecycleOwner!!,
            )
        }
    }

    fun configure(action: Config.Builder.() -> Config) {
        val config = Config.Builder().action()
        componentBuilder
            .bindLifecycle(config.lifecycleOwner)
        component = componentBuilder.build()
    }
}
