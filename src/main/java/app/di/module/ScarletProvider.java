/*
 * Assembles a Scarlet from three inputs, a SocketConfiguration, an OkHttpClient and a Scarlet
 * Lifecycle. It resolves their providers on each get() and passes the results, in that order, to
 * WebSocketModule.provideScarlet.
 */
package app.di.module;

import com.tinder.scarlet.Lifecycle;
import com.tinder.scarlet.Scarlet;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ScarletProvider implements Provider {
    private final Provider<Lifecycle> lifecycleProvider;
    private final Provider<OkHttpClient> httpClientProvider;
    private final Provider module;
    private final Provider<WebSocketModule.SocketConfiguration> webSocketConfigProvider;

    /**
     * Callers must pass the module first, then the config, the client and the lifecycle providers.
     * Only the module provider is raw; the other three fields are typed.
     */
    public ScarletProvider(Provider module, Provider<WebSocketModule.SocketConfiguration> webSocketConfigProvider, Provider<OkHttpClient> httpClientProvider, Provider<Lifecycle> lifecycleProvider) {
        super();
        this.module = module;
        this.webSocketConfigProvider = webSocketConfigProvider;
        this.httpClientProvider = httpClientProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static Scarlet provide(WebSocketModule instance, WebSocketModule.SocketConfiguration webSocketConfig, OkHttpClient httpClient, Lifecycle lifecycle) {
        // A null Scarlet from provideScarlet is turned into a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.provideScarlet(webSocketConfig, httpClient, lifecycle), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Scarlet get() {
        return ScarletProvider.provide((WebSocketModule)this.module.get(), this.webSocketConfigProvider.get(), this.httpClientProvider.get(), this.lifecycleProvider.get());
    }
}
