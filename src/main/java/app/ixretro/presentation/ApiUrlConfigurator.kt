package app.ixretro.presentation

import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider

/**
 * Given to configure(). It sets the API endpoint and returns the built Config.
 */
object ApiUrlConfigurator : (PelbeBexNetworkComponentProvider.Config.Builder) -> PelbeBexNetworkComponentProvider.Config {

    override fun invoke(builder: PelbeBexNetworkComponentProvider.Config.Builder): PelbeBexNetworkComponentProvider.Config {
        builder
            .setEndpoint("https://api.messenger.example")
        return builder.build()
    }
}
