/*
 * Builds the OkHttpClient by fetching a WebSocketModule and a DefaultLocalCacheRepository from
 * their providers and passing the repository to provideHttpClient. The class keeps no result, so
 * each get() calls provideHttpClient again.
 */
package app.di.module;

import app.pelbebex.core.data.local.DefaultLocalCacheRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiClientProvider implements Provider {
    private final Provider localCacheRepositoryProvider;
    private final Provider module;

    public ApiClientProvider(Provider module, Provider<DefaultLocalCacheRepository> localCacheRepositoryProvider) {
        super();
        this.module = module;
        this.localCacheRepositoryProvider = localCacheRepositoryProvider;
    }

    public static OkHttpClient provide(WebSocketModule instance, DefaultLocalCacheRepository localCacheRepository) {
        // Dagger's checkNotNull throws NullPointerException with this message if provideHttpClient
        // returns null.
        return Preconditions.checkNotNull(instance.provideHttpClient(localCacheRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    public OkHttpClient get() {
        return ApiClientProvider.provide((WebSocketModule)this.module.get(), (DefaultLocalCacheRepository)this.localCacheRepositoryProvider.get());
    }
}
