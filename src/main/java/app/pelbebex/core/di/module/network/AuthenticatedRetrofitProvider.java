/*
 * Builds a Retrofit through NetworkModule.provideAuthenticatedRetrofit, which, unlike
 * RetrofitProvider's path, also receives an AccessTokenStorage. get() resolves the module,
 * ApiConfiguration, token storage, Moshi, EventListener and KeyValueStore from their providers, in
 * that order, and passes them on. The result is not kept, so each call builds again through the
 * module.
 */
package app.pelbebex.core.di.module.network;

import app.pelbebex.core.data.socket.NetworkModule;
import app.pelbebex.core.data.socket.AccessTokenStorage;
import app.pelbebex.core.data.storage.KeyValueStore;
import app.event.EventListener;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthenticatedRetrofitProvider implements Provider {
    /**
     * All six fields are raw providers. The typed constructor parameters fix what each one holds,
     * and get() casts each result.
     */
    private final Provider apiConfigurationProvider;
    private final Provider eventListenerProvider;
    private final Provider keyValueStoreProvider;
    private final Provider module;
    private final Provider moshiProvider;
    private final Provider tokenStorageProvider;

    public AuthenticatedRetrofitProvider(Provider module, Provider<NetworkModule.ApiConfiguration> apiConfigurationProvider, Provider<AccessTokenStorage> tokenStorageProvider, Provider<Moshi> moshiProvider, Provider<EventListener> eventListenerProvider, Provider<KeyValueStore> keyValueStoreProvider) {
        super();
        this.module = module;
        this.apiConfigurationProvider = apiConfigurationProvider;
        this.tokenStorageProvider = tokenStorageProvider;
        this.moshiProvider = moshiProvider;
        this.eventListenerProvider = eventListenerProvider;
        this.keyValueStoreProvider = keyValueStoreProvider;
    }

    public static Retrofit provide(NetworkModule instance, NetworkModule.ApiConfiguration apiConfiguration, AccessTokenStorage tokenStorage, Moshi moshi, EventListener eventListener, KeyValueStore keyValueStore) {
        // A null Retrofit makes checkNotNull throw NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideAuthenticatedRetrofit(apiConfiguration, tokenStorage, moshi, eventListener, keyValueStore), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Retrofit get() {
        // A provider that yields the wrong type fails its cast with ClassCastException before the
        // module method runs.
        return AuthenticatedRetrofitProvider.provide((NetworkModule)this.module.get(), (NetworkModule.ApiConfiguration)this.apiConfigurationProvider.get(), (AccessTokenStorage)this.tokenStorageProvider.get(), (Moshi)this.moshiProvider.get(), (EventListener)this.eventListenerProvider.get(), (KeyValueStore)this.keyValueStoreProvider.get());
    }
}
