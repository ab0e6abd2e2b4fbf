/*
 * Builds the AccessTokenStorage from an ApiConfiguration, a KeyValueStore, the local cache
 * repository and the session repository. get() resolves the NetworkModule and each input from its
 * own provider and forwards them to provideAccessTokenStorage. Only the providers are stored, so
 * every call returns whatever that module method returns on that call.
 */
package app.pelbebex.core.di.module.network;

import app.pelbebex.core.data.socket.NetworkModule;
import app.pelbebex.core.data.socket.AccessTokenStorage;
import app.pelbebex.core.data.local.DefaultLocalCacheRepository;
import app.pelbebex.core.data.session.DefaultSessionRepository;
import app.pelbebex.core.data.storage.KeyValueStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccessTokenStorageProvider implements Provider {
    /**
     * This is a raw provider for the NetworkModule, and get() casts its result.
     */
    private final Provider module;
    private final Provider<NetworkModule.ApiConfiguration> apiConfigurationProvider;
    private final Provider<DefaultLocalCacheRepository> DefaultLocalCacheRepositoryProvider;
    private final Provider<DefaultSessionRepository> DefaultSessionRepositoryProvider;
    private final Provider<KeyValueStore> storeProvider;

    /**
     * The constructor takes the store provider before the two repository providers, which matches
     * the argument order of provide and of provideAccessTokenStorage.
     */
    public AccessTokenStorageProvider(Provider module, Provider<NetworkModule.ApiConfiguration> apiConfigurationProvider, Provider<KeyValueStore> storeProvider, Provider<DefaultLocalCacheRepository> DefaultLocalCacheRepositoryProvider, Provider<DefaultSessionRepository> DefaultSessionRepositoryProvider) {
        super();
        this.module = module;
        this.apiConfigurationProvider = apiConfigurationProvider;
        this.storeProvider = storeProvider;
        this.DefaultLocalCacheRepositoryProvider = DefaultLocalCacheRepositoryProvider;
        this.DefaultSessionRepositoryProvider = DefaultSessionRepositoryProvider;
    }

    public static AccessTokenStorage provide(NetworkModule instance, NetworkModule.ApiConfiguration apiConfiguration, KeyValueStore keyValueStore, DefaultLocalCacheRepository localCacheRepository, DefaultSessionRepository sessionRepository) {
        // A null storage from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideAccessTokenStorage(apiConfiguration, keyValueStore, localCacheRepository, sessionRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    public AccessTokenStorage get() {
        // Arguments are evaluated left to right, so the module is resolved first and the session
        // repository last.
        return AccessTokenStorageProvider.provide((NetworkModule)this.module.get(), this.apiConfigurationProvider.get(), this.storeProvider.get(), this.DefaultLocalCacheRepositoryProvider.get(), this.DefaultSessionRepositoryProvider.get());
    }
}
