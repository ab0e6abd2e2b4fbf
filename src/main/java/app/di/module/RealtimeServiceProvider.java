/*
 * Creates the WebSocketApi by passing the Scarlet instance from its provider to
 * WebSocketModule.provideRealtimeService, and throws NullPointerException if that call returns
 * null.
 */
package app.di.module;

import app.pelbebex.core.data.websocket.WebSocketApi;

import com.tinder.scarlet.Scarlet;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RealtimeServiceProvider implements Provider {
    private final Provider module;
    private final Provider<Scarlet> scarletProvider;

    public RealtimeServiceProvider(Provider module, Provider<Scarlet> scarletProvider) {
        super();
        this.module = module;
        this.scarletProvider = scarletProvider;
    }

    public static WebSocketApi provide(WebSocketModule instance, Scarlet scarlet) {
        return Preconditions.checkNotNull(instance.provideRealtimeService(scarlet), "Cannot return null from a non-@Nullable @Provides method");
    }

    public WebSocketApi get() {
        // Every call fetches a Scarlet again and asks the module for a new service, and the class
        // stores neither.
        return RealtimeServiceProvider.provide((WebSocketModule)this.module.get(), this.scarletProvider.get());
    }
}
