/*
 * Builds a Retrofit through NetworkModule.provideRetrofit from the ApiConfiguration, Moshi,
 * EventListener and KeyValueStore, each resolved from its own provider on every get(). It takes no
 * AccessTokenStorage, which separates it from AuthenticatedRetrofitProvider; otherwise the two
 * follow the same fetch, cast and null-check path.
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

public final class RetrofitProvider implements Provider {
    private final Provider apiConfigurationProvider;
    private final Provider eventListenerProvider;
    private final Provider keyValueStoreProvider;
    private final Provider module;
    private final Provider moshiProvider;

    /**
     * After the module, the parameters come in provideRetrofit's order: configuration, Moshi,
     * EventListener, then KeyValueStore.
     */
    public RetrofitProvider(Provider module, Provider<NetworkModule.ApiConfiguration> apiConfigurationProvider, Provider<Moshi> moshiProvider, Provider<EventListener> eventListenerProvider, Provider<KeyValueStore> keyValueStoreProvider) {
        super();
        this.module = module;
        this.apiConfigurationProvider = apiConfigurationProvider;
        this.moshiProvider = moshiProvider;
        this.eventListenerProvider = eventListenerProvider;
        this.keyValueStoreProvider = keyValueStoreProvider;
    }

    public static Retrofit provide(NetworkModule instance, NetworkModule.ApiConfiguration apiConfiguration, Moshi moshi, EventListener eventListener, KeyValueStore keyValueStore) {
        // A null Retrofit becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideRetrofit(apiConfiguration, moshi, eventListener, keyValueStore), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Retrofit get() {
        // Each argument is cast from a raw provider, so a wrong type fails with
        // ClassCastException.
        return RetrofitProvider.provide((NetworkModule)this.module.get(), (NetworkModule.ApiConfiguration)this.apiConfigurationProvider.get(), (Moshi)this.moshiProvider.get(), (EventListener)this.eventListenerProvider.get(), (KeyValueStore)this.keyValueStoreProvider.get());
    }
}
