package app.di.module;

import android.content.Context;

import app.pelbebex.core.data.db.PelbeBexDatabase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates PelbeBexDatabase from a Context. Each get() calls provideDatabase again, so one database
 * per app depends on how this provider is wrapped.
 */
public final class DatabaseProvider implements Provider {
    private final Provider appContextProvider;
    private final Provider module;

    public DatabaseProvider(Provider module, Provider<Context> appContextProvider) {
        super();
        this.module = module;
        this.appContextProvider = appContextProvider;
    }

    public static PelbeBexDatabase provide(DatabaseModule instance, Context context) {
        // A null from provideDatabase is rejected with NullPointerException.
        return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public PelbeBexDatabase get() {
        return DatabaseProvider.provide((DatabaseModule)this.module.get(), (Context)this.appContextProvider.get());
    }
}
