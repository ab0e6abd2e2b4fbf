/*
 * Resolves the DatabaseModule and the PelbeBexDatabase from their providers and passes them
 * through the static provide to provideUserFtsDao, returning the UserFtsDao it builds.
 */
package app.di.module;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.data.dao.UserFtsDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UserFtsDao from DatabaseModule and the injected PelbeBexDatabase, with no caching here.
 */
public final class UserFtsDaoProvider implements Provider {
    private final Provider module;
    private final Provider<PelbeBexDatabase> roomDatabaseProvider;

    public UserFtsDaoProvider(Provider module, Provider<PelbeBexDatabase> roomDatabaseProvider) {
        super();
        this.module = module;
        this.roomDatabaseProvider = roomDatabaseProvider;
    }

    public static UserFtsDao provide(DatabaseModule instance, PelbeBexDatabase roomDatabase) {
        // provide is public and static, so code that holds a module and a database can call it
        // directly. A null result raises NullPointerException.
        return Preconditions.checkNotNull(instance.provideUserFtsDao(roomDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public UserFtsDao get() {
        return UserFtsDaoProvider.provide((DatabaseModule)this.module.get(), this.roomDatabaseProvider.get());
    }
}
