/*
 * Creates AuthApi from a Retrofit by calling NetworkModule.createGeneralApiService. Which Retrofit
 * is used depends on the provider passed to the constructor.
 */
package app.pelbebex.core.di.module.network;

import app.pelbebex.core.data.socket.NetworkModule;
import app.pelbebex.api.service.AuthApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthApiProvider implements Provider {
    private final Provider module;
    private final Provider retrofitProvider;

    public AuthApiProvider(Provider module, Provider<Retrofit> retrofitProvider) {
        super();
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AuthApi provide(NetworkModule instance, Retrofit retrofit) {
        // A null service from createGeneralApiService makes checkNotNull throw
        // NullPointerException.
        return Preconditions.checkNotNull(instance.createGeneralApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    public AuthApi get() {
        // Both providers are raw, so the module and the Retrofit are cast, and a wrong type throws
        // ClassCastException.
        return AuthApiProvider.provide((NetworkModule)this.module.get(), (Retrofit)this.retrofitProvider.get());
    }
}
