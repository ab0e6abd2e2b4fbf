package app.ixretro.presentation

import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import app.valtedex.android.BuildConfig

/**
 * Given to configure(). It sets the API endpoint (system property pelbebex.api.url, else the
 * given host) and returns the built Config.
 */
object ApiUrlConfigurator : (PelbeBexNetworkComponentProvider.Config.Builder) -> PelbeBexNetworkComponentProvider.Config {

    override fun invoke(builder: PelbeBexNetworkComponentProvider.Config.Builder): PelbeBexNetworkComponentProvider.Config {
        builder
            .setEndpoint(BuildConfig.apiUrl("https://api.messenger.example"))
        return builder.build()
    }
}
