/*
 * Returns a MessageDao from DatabaseModule.provideMessageDao, which is given the PelbeBexDatabase
 * from the injected provider.
 */
package app.di.module;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.data.dao.MessageDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessageDaoProvider implements Provider {
    private final Provider module;
    private final Provider<PelbeBexDatabase> roomDatabaseProvider;

    public MessageDaoProvider(Provider module, Provider<PelbeBexDatabase> roomDatabaseProvider) {
        super();
        this.module = module;
        this.roomDatabaseProvider = roomDatabaseProvider;
    }

    public static MessageDao provide(DatabaseModule instance, PelbeBexDatabase roomDatabase) {
        // Because this method is static, a caller that holds a module and a database can get the
        // DAO without provider objects. A null DAO raises NullPointerException.
        return Preconditions.checkNotNull(instance.provideMessageDao(roomDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public MessageDao get() {
        // The module is resolved before the database because Java evaluates arguments left to
        // right.
        return MessageDaoProvider.provide((DatabaseModule)this.module.get(), this.roomDatabaseProvider.get());
    }
}
