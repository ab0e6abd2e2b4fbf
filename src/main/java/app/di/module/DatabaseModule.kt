package app.di.module

import android.content.Context
import app.pelbebex.core.data.database.DbTransactionRunner
import app.pelbebex.core.data.db.PelbeBexDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
@InstallIn(ApplicationComponent::class)
class DatabaseModule {

    /**
     * Singleton, so every DAO below comes from one database instance.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context) = PelbeBexDatabase.buildDatabase(context)


    /**
     * DAO providers are unscoped: each injection calls the getter again on the shared database.
     */
    @Provides
    fun provideMessageDao(db: PelbeBexDatabase) = db.messageDao()

    @Provides
    fun provideUserDao(db: PelbeBexDatabase) = db.userDao()

    @Provides
    fun provideBlockDao(db: PelbeBexDatabase) = db.blockDao()

    @Provides
    fun provideSessionDao(db: PelbeBexDatabase) = db.sessionDao()

    /**
     * Binds the type returned by searchDao(); Dagger matches by return type, not by method name.
     */
    @Provides
    fun provideContactDao(db: PelbeBexDatabase) = db.searchDao()

    @Provides
    fun provideRoomDao(db: PelbeBexDatabase) = db.roomDao()

    @Provides
    fun provideSearchDao(db: PelbeBexDatabase) = db.userFtsDao()

    @Provides
    fun provideHistoryDao(db: PelbeBexDatabase) = db.historyDao()

    @Provides
    fun provideLocalRepository(db: PelbeBexDatabase) =
        DbTransactionRunner(db)

}
