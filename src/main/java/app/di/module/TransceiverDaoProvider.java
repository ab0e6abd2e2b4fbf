/*
 * Obtains a TransceiverDao from DatabaseModule.provideTransceiverDao, using whatever
 * PelbeBexDatabase the database provider returns. The class stores only the two providers.
 */
package app.di.module;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.data.dao.TransceiverDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransceiverDaoProvider implements Provider {
    private final Provider module;
    private final Provider<PelbeBexDatabase> roomDatabaseProvider;

    public TransceiverDaoProvider(Provider module, Provider<PelbeBexDatabase> roomDatabaseProvider) {
        super();
        this.module = module;
        this.roomDatabaseProvider = roomDatabaseProvider;
    }

    public static TransceiverDao provide(DatabaseModule instance, PelbeBexDatabase roomDatabase) {
        // A null DAO ends in a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideTransceiverDao(roomDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public TransceiverDao get() {
        // The module is fetched and cast before the database is fetched, because Java evaluates
        // arguments left to right.
        return TransceiverDaoProvider.provide((DatabaseModule)this.module.get(), this.roomDatabaseProvider.get());
    }
}
