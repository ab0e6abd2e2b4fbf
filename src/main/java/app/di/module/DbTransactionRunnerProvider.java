/*
 * Supplies a DbTransactionRunner by handing the PelbeBexDatabase from its provider to
 * DatabaseModule.provideDbTransactionRunner, keeping no result between calls.
 */
package app.di.module;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.DbTransactionRunner;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbTransactionRunnerProvider implements Provider {
    private final Provider module;
    private final Provider<PelbeBexDatabase> roomDatabaseProvider;

    public DbTransactionRunnerProvider(Provider module, Provider<PelbeBexDatabase> roomDatabaseProvider) {
        super();
        this.module = module;
        this.roomDatabaseProvider = roomDatabaseProvider;
    }

    public static DbTransactionRunner provide(DatabaseModule instance, PelbeBexDatabase roomDatabase) {
        return Preconditions.checkNotNull(instance.provideDbTransactionRunner(roomDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public DbTransactionRunner get() {
        // Java evaluates arguments left to right, so the module is fetched before the database. A
        // module provider that yields something other than a DatabaseModule fails here with
        // ClassCastException.
        return DbTransactionRunnerProvider.provide((DatabaseModule)this.module.get(), this.roomDatabaseProvider.get());
    }
}
