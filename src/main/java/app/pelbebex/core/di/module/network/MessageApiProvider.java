/*
 * Obtains MessageApi from NetworkModule.createMessagesApiService, using the Retrofit that its
 * provider returns. Which Retrofit that is gets decided by whoever constructs this provider.
 */
package app.pelbebex.core.di.module.network;

import app.pelbebex.core.data.socket.NetworkModule;
import app.pelbebex.api.service.MessageApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MessageApiProvider implements Provider {
    private final Provider module;
    private final Provider retrofitProvider;

    public MessageApiProvider(Provider module, Provider<Retrofit> retrofitProvider) {
        super();
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static MessageApi provide(NetworkModule instance, Retrofit retrofit) {
        // checkNotNull turns a null service into a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.createMessagesApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    public MessageApi get() {
        // Both providers are resolved on every call, and the casts throw ClassCastException for a
        // wrong type.
        return MessageApiProvider.provide((NetworkModule)this.module.get(), (Retrofit)this.retrofitProvider.get());
    }
}
