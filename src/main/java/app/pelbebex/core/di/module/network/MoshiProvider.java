/*
 * Supplies Moshi from NetworkModule.createMoshi, with the module as the only dependency. Each
 * get() calls createMoshi again and rejects a null result with NullPointerException.
 */
package app.pelbebex.core.di.module.network;

import app.pelbebex.core.data.socket.NetworkModule;
import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MoshiProvider implements Provider {
    private final Provider module;

    public MoshiProvider(Provider module) {
        super();
        this.module = module;
    }

    public static Moshi provide(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.createMoshi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Moshi get() {
        return MoshiProvider.provide((NetworkModule)this.module.get());
    }
}
