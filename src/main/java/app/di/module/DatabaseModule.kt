/*
 * Supplies one app-wide PelbeBexDatabase to the singleton graph, and exposes its DAOs and a
 * DbTransactionRunner built from it. Only the database is scoped. The DAO providers read a
 * property from that single instance whenever they are injected.
 */
package app.di.module

import android.content.Context
import app.pelbebex.core.data.db.DbTransactionRunner
import app.pelbebex.core.data.db.PelbeBexDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context) = PelbeBexDatabase.buildDatabase(context)


    @Provides
    fun provideMessageDao(db: PelbeBexDatabase) = db.messageDao

    @Provides
    fun provideUserDao(db: PelbeBexDatabase) = db.userDao

    @Provides
    fun provideTransceiverDao(db: PelbeBexDatabase) = db.transceiverDao

    @Provides
    fun provideSessionDao(db: PelbeBexDatabase) = db.sessionDao

    /**
     * Binds the type returned by groupFtsDao; Dagger matches by return type, not by method name.
     */
    @Provides
    fun provideGroupFtsDao(db: PelbeBexDatabase) = db.groupFtsDao

    @Provides
    fun provideGroupDao(db: PelbeBexDatabase) = db.groupDao

    @Provides
    fun provideUserFtsDao(db: PelbeBexDatabase) = db.userFtsDao

    @Provides
    fun provideMessageFtsDao(db: PelbeBexDatabase) = db.messageFtsDao

    /**
     * This provider is unscoped, so each injection gets a new runner wrapping the shared database.
     */
    @Provides
    fun provideDbTransactionRunner(db: PelbeBexDatabase) =
        DbTransactionRunner(db)

}
