/*
 * Hands the PelbeBexDatabase from its provider to DatabaseModule.provideSessionDao and returns the
 * SessionDao it builds, after checking that it is non-null.
 */
package app.di.module;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.data.dao.SessionDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionDaoProvider implements Provider {
    private final Provider module;
    private final Provider<PelbeBexDatabase> roomDatabaseProvider;

    public SessionDaoProvider(Provider module, Provider<PelbeBexDatabase> roomDatabaseProvider) {
        super();
        this.module = module;
        this.roomDatabaseProvider = roomDatabaseProvider;
    }

    public static SessionDao provide(DatabaseModule instance, PelbeBexDatabase roomDatabase) {
        // Dagger's checkNotNull throws NullPointerException here when provideSessionDao returns
        // null.
        return Preconditions.checkNotNull(instance.provideSessionDao(roomDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public SessionDao get() {
        // Nothing is cached: each call reads both providers again and builds the DAO again through
        // the module.
        return SessionDaoProvider.provide((DatabaseModule)this.module.get(), this.roomDatabaseProvider.get());
    }
}
