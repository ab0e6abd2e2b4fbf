/*
 * Holds one ServiceConfig component, which stays null until configure runs. configure has the
 * caller fill a Config through its Builder, passes the endpoint and environment to the injected
 * ServiceConfig.Builder, then builds and stores the component. generatedComponent returns that
 * stored component, so configure must run first.
 */
package app.pelbebex.core.di.network

import app.di.entry.ServiceConfig
import app.pelbebex.core.data.socket.NetworkModule
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PelbeBexNetworkComponentProvider @Inject constructor(
    pelbeBexNetworkComponentBuilder: ServiceConfig.Builder
) : GeneratedComponentManager<ServiceConfig> {

    private var component: ServiceConfig? = null
    private val componentBuilder = pelbeBexNetworkComponentBuilder

    /**
     * Throws NullPointerException if configure has not run; each later configure call replaces the
     * component returned here.
     */
    override fun generatedComponent(): ServiceConfig = component!!

    class Config private constructor(
        val endpoint: String,
        val environment: String,
        options: NetworkModule.ApiMarker?,
    ) {
        class Builder {
            private var endpoint: String = ""
            private var environment: String = ""
            private var options: NetworkModule.ApiMarker? = null

            fun setEndpoint(endpoint: String) = apply { this.endpoint = endpoint }
            fun build() = Config(
                endpoint = endpoint,
                environment = environment,
                options = options,
            )
        }
    }

    /**
     * The lambda must return a Config, for example configure { setEndpoint(url).build() }, which
     * passes url to withBaseUrl.
     */
    fun configure(action: Config.Builder.() -> Config) {
        val config = Config.Builder().action()
        componentBuilder.withBaseUrl(config.endpoint)
        componentBuilder.withToken(config.environment)
        component = componentBuilder.build()
    }
}
