/*
 * Supplies GroupApi by passing the Retrofit from its provider to
 * NetworkModule.createGroupApiService. No instance is stored, so each get() asks the module again.
 */
package app.pelbebex.core.di.module.network;

import app.pelbebex.core.data.socket.NetworkModule;
import app.pelbebex.api.service.GroupApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GroupApiProvider implements Provider {
    private final Provider module;
    private final Provider retrofitProvider;

    public GroupApiProvider(Provider module, Provider<Retrofit> retrofitProvider) {
        super();
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static GroupApi provide(NetworkModule instance, Retrofit retrofit) {
        // Throws NullPointerException with this message when createGroupApiService returns null.
        return Preconditions.checkNotNull(instance.createGroupApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    public GroupApi get() {
        // The module is fetched before the Retrofit because Java evaluates arguments left to
        // right.
        return GroupApiProvider.provide((NetworkModule)this.module.get(), (Retrofit)this.retrofitProvider.get());
    }
}
