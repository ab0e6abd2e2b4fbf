/*
 * Turns a database into a MessageFtsDao on demand: get() pulls the DatabaseModule and the
 * PelbeBexDatabase from their providers and passes them through the static provide to
 * provideMessageFtsDao.
 */
package app.di.module;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.data.dao.MessageFtsDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MessageFtsDao from DatabaseModule and the injected PelbeBexDatabase. It holds no state
 * besides the two providers.
 */
public final class MessageFtsDaoProvider implements Provider {
    private final Provider module;
    private final Provider<PelbeBexDatabase> roomDatabaseProvider;

    public MessageFtsDaoProvider(Provider module, Provider<PelbeBexDatabase> roomDatabaseProvider) {
        super();
        this.module = module;
        this.roomDatabaseProvider = roomDatabaseProvider;
    }

    public static MessageFtsDao provide(DatabaseModule instance, PelbeBexDatabase roomDatabase) {
        // A null result throws NullPointerException with this message instead of returning null.
        return Preconditions.checkNotNull(instance.provideMessageFtsDao(roomDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public MessageFtsDao get() {
        // The cast fails with ClassCastException if the module provider yields something other
        // than a DatabaseModule.
        return MessageFtsDaoProvider.provide((DatabaseModule)this.module.get(), this.roomDatabaseProvider.get());
    }
}
