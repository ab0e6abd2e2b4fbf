/*
 * Resolves the NetworkModule and the Retrofit from their providers on each get() and passes them
 * through the static provide. provide fails with NullPointerException if createUserApiService
 * returns null.
 */
package app.pelbebex.core.di.module.network;

import app.pelbebex.core.data.socket.NetworkModule;
import app.pelbebex.api.service.UserApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates UserApi through createUserApiService, from whichever Retrofit the injected provider
 * returns.
 */
public final class UserApiProvider implements Provider {
    private final Provider module;
    private final Provider retrofitProvider;

    public UserApiProvider(Provider module, Provider<Retrofit> retrofitProvider) {
        super();
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static UserApi provide(NetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.createUserApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    public UserApi get() {
        // The module provider's result is cast to NetworkModule first, and then the Retrofit is
        // fetched and cast. Either cast throws ClassCastException on a wrong type.
        return UserApiProvider.provide((NetworkModule)this.module.get(), (Retrofit)this.retrofitProvider.get());
    }
}
