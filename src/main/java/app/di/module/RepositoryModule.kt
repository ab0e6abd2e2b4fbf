/*
 * Builds the data-layer objects over the DAOs and the network component provider. The repositories
 * and the local cache are @Singleton. The mapper, the auth data source and the registration
 * repository are unscoped, so each injection gets a new one.
 */
package app.di.module

import app.data.dao.GroupDao
import app.data.dao.SessionDao
import app.data.dao.UserDao
import app.data.dao.UserFtsDao
import app.pelbebex.core.data.db.DbTransactionRunner
import app.pelbebex.core.data.local.DefaultLocalCacheRepository
import app.pelbebex.core.data.login.AuthRemoteDataSource
import app.pelbebex.core.data.mapper.UserEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.data.registration.RegistrationRepository
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.Dispatchers
import javax.inject.Singleton

/**
 * The repositories and data sources. Those holding state (the session, the cached session) are
 * singletons.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    /**
     * Gets Dispatchers.Main directly, rather than the injected CoroutineDispatcher, which is IO.
     */
    @Provides
    @Singleton
    fun provideLocalCacheRepository(sessionDao: SessionDao): DefaultLocalCacheRepository =
        DefaultLocalCacheRepository(sessionDao, Dispatchers.Main)

    /**
     * Builds its own UserEntityMapper. The singleton is shared by the login, registration and
     * logout use cases and by several others.
     */
    @Provides
    @Singleton
    fun provideSessionRepository(
        sessionDao: SessionDao,
        groupDao: GroupDao,
        userDao: UserDao,
    ): DefaultSessionRepository = DefaultSessionRepository(sessionDao, groupDao, userDao, UserEntityMapper())

    /**
     * This binding is unscoped, so the chat, conversation and user repositories each receive a
     * separate mapper over the same UserDao.
     */
    @Provides
    fun provideUserToUserEntityMapper(userDao: UserDao): UserToUserEntityMapper =
        UserToUserEntityMapper(userDao)

    /**
     * Shares DbTransactionRunner with the chat repository and the paging use case. The positional
     * arguments follow the constructor order.
     */
    @Provides
    @Singleton
    fun provideUserRepository(
        networkComponentProvider: PelbeBexNetworkComponentProvider,
        dbTransactionRunner: DbTransactionRunner,
        userDao: UserDao,
        userFtsDao: UserFtsDao,
        sessionDao: SessionDao,
        userToUserEntityMapper: UserToUserEntityMapper,
    ): DefaultUserRepository = DefaultUserRepository(
        networkComponentProvider, dbTransactionRunner, userDao, userFtsDao, sessionDao, userToUserEntityMapper
    )

    /**
     * The login, reset-password, verify-code, phone, verification and logout providers each get
     * their own new instance.
     */
    @Provides
    fun provideAuthRemoteDataSource(
        networkComponentProvider: PelbeBexNetworkComponentProvider,
    ): AuthRemoteDataSource = AuthRemoteDataSource(networkComponentProvider)

    /**
     * Also unscoped. The country-code, phone-check and register use cases each receive a new
     * instance.
     */
    @Provides
    fun provideRegistrationRepository(
        networkComponentProvider: PelbeBexNetworkComponentProvider,
    ): RegistrationRepository = RegistrationRepository(networkComponentProvider)

}
