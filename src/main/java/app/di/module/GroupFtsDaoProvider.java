/*
 * Resolves the module and the database on each get() and hands both to the static provide. Because
 * provide is public and static, code that already holds a module and a database can call it
 * directly, without the providers.
 */
package app.di.module;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.data.dao.GroupFtsDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GroupFtsDao from DatabaseModule, built from whatever PelbeBexDatabase the injected
 * provider returns.
 */
public final class GroupFtsDaoProvider implements Provider {
    private final Provider module;
    private final Provider<PelbeBexDatabase> roomDatabaseProvider;

    public GroupFtsDaoProvider(Provider module, Provider<PelbeBexDatabase> roomDatabaseProvider) {
        super();
        this.module = module;
        this.roomDatabaseProvider = roomDatabaseProvider;
    }

    public static GroupFtsDao provide(DatabaseModule instance, PelbeBexDatabase roomDatabase) {
        // A null from provideGroupFtsDao becomes a NullPointerException carrying this message
        // instead of an injected null.
        return Preconditions.checkNotNull(instance.provideGroupFtsDao(roomDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public GroupFtsDao get() {
        return GroupFtsDaoProvider.provide((DatabaseModule)this.module.get(), this.roomDatabaseProvider.get());
    }
}
