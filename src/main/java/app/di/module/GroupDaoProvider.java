/*
 * Produces a GroupDao by calling DatabaseModule.provideGroupDao on the database that the injected
 * provider returns, and rejects a null result with NullPointerException.
 */
package app.di.module;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.data.dao.GroupDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupDaoProvider implements Provider {
    private final Provider module;
    private final Provider<PelbeBexDatabase> roomDatabaseProvider;

    public GroupDaoProvider(Provider module, Provider<PelbeBexDatabase> roomDatabaseProvider) {
        super();
        this.module = module;
        this.roomDatabaseProvider = roomDatabaseProvider;
    }

    public static GroupDao provide(DatabaseModule instance, PelbeBexDatabase roomDatabase) {
        return Preconditions.checkNotNull(instance.provideGroupDao(roomDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public GroupDao get() {
        // Each call fetches both providers again and calls provideGroupDao anew, so whether the
        // same GroupDao comes back depends on the module and the database provider.
        return GroupDaoProvider.provide((DatabaseModule)this.module.get(), this.roomDatabaseProvider.get());
    }
}
