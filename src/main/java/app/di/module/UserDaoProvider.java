/*
 * Yields a UserDao by calling DatabaseModule.provideUserDao with the database from the injected
 * provider, so the DAO works on whichever database instance that provider supplies.
 */
package app.di.module;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.data.dao.UserDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDaoProvider implements Provider {
    private final Provider module;
    private final Provider<PelbeBexDatabase> roomDatabaseProvider;

    public UserDaoProvider(Provider module, Provider<PelbeBexDatabase> roomDatabaseProvider) {
        super();
        this.module = module;
        this.roomDatabaseProvider = roomDatabaseProvider;
    }

    public static UserDao provide(DatabaseModule instance, PelbeBexDatabase roomDatabase) {
        // checkNotNull rejects a null UserDao with a NullPointerException.
        return Preconditions.checkNotNull(instance.provideUserDao(roomDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public UserDao get() {
        // Both providers are looked up again on every call.
        return UserDaoProvider.provide((DatabaseModule)this.module.get(), this.roomDatabaseProvider.get());
    }
}
