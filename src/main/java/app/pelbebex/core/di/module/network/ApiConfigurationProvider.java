/*
 * Turns the base URL string from its provider into a NetworkModule.ApiConfiguration through
 * createApiConfiguration, and throws NullPointerException if that call returns null.
 */
package app.pelbebex.core.di.module.network;

import app.pelbebex.core.data.socket.NetworkModule;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiConfigurationProvider implements Provider {
    private final Provider moduleProvider;
    private final Provider<String> baseUrlProvider;

    public ApiConfigurationProvider(Provider module, Provider<String> baseUrlProvider) {
        super();
        this.moduleProvider = module;
        this.baseUrlProvider = baseUrlProvider;
    }

    public static NetworkModule.ApiConfiguration provide(NetworkModule instance, String baseUrl) {
        return Preconditions.checkNotNull(instance.createApiConfiguration(baseUrl), "Cannot return null from a non-@Nullable @Provides method");
    }

    public NetworkModule.ApiConfiguration get() {
        // The base URL is fetched again on every call and passed on unchanged; this class neither
        // checks nor changes it.
        return ApiConfigurationProvider.provide((NetworkModule)this.moduleProvider.get(), this.baseUrlProvider.get());
    }
}
