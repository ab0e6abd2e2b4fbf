/*
 * Builds the network stack as a chain: a NetworkModule, then the ApiConfiguration from it and the
 * named base URL, then Moshi and the AccessTokenStorage, then the two Retrofit instances, and last
 * the API services on top of them. The @Named qualifiers "plain" and "authenticated" are what tell
 * the two Retrofit bindings apart. None of the bindings carries a scope, so Dagger calls a
 * provider again on each request and every dependent gets its own NetworkModule and the objects
 * built from it.
 */
package app.pelbebex.core.di.module.network

import app.di.entry.ServiceConfig
import app.event.EventListener
import app.pelbebex.api.service.AuthApi
import app.pelbebex.api.service.GroupApi
import app.pelbebex.api.service.MessageApi
import app.pelbebex.api.service.UserApi
import app.pelbebex.core.data.local.DefaultLocalCacheRepository
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.socket.AccessTokenStorage
import app.pelbebex.core.data.socket.NetworkModule
import app.pelbebex.core.data.storage.KeyValueStore
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import javax.inject.Named
import retrofit2.Retrofit

/**
 * Bindings of the network component (ServiceConfig). Each one goes through the provider class of
 * the same name beside it, which calls the socket NetworkModule. AuthApi uses the Retrofit without
 * the access token; the other services use the authenticated one. Needs from SingletonComponent:
 * KeyValueStore, DefaultLocalCacheRepository, DefaultSessionRepository and EventListener.
 */
@Module
@InstallIn(ServiceConfig::class)
object NetworkComponentModule {

    @Provides
    fun provideNetworkModule(): NetworkModule = NetworkModule()

    @Provides
    fun provideApiConfiguration(
        module: NetworkModule,
        @Named("baseUrl") baseUrl: String,
    ): NetworkModule.ApiConfiguration = ApiConfigurationProvider.provide(module, baseUrl)

    @Provides
    fun provideMoshi(module: NetworkModule): Moshi = MoshiProvider.provide(module)

    @Provides
    fun provideAccessTokenStorage(
        module: NetworkModule,
        apiConfiguration: NetworkModule.ApiConfiguration,
        keyValueStore: KeyValueStore,
        localCacheRepository: DefaultLocalCacheRepository,
        sessionRepository: DefaultSessionRepository,
    ): AccessTokenStorage = AccessTokenStorageProvider.provide(
        module, apiConfiguration, keyValueStore, localCacheRepository, sessionRepository
    )

    /**
     * Unlike the authenticated Retrofit below, this one is built without the AccessTokenStorage.
     */
    @Provides
    @Named("plain")
    fun provideRetrofit(
        module: NetworkModule,
        apiConfiguration: NetworkModule.ApiConfiguration,
        moshi: Moshi,
        eventListener: EventListener,
        keyValueStore: KeyValueStore,
    ): Retrofit = RetrofitProvider.provide(module, apiConfiguration, moshi, eventListener, keyValueStore)

    @Provides
    @Named("authenticated")
    fun provideAuthenticatedRetrofit(
        module: NetworkModule,
        apiConfiguration: NetworkModule.ApiConfiguration,
        accessTokenStorage: AccessTokenStorage,
        moshi: Moshi,
        eventListener: EventListener,
        keyValueStore: KeyValueStore,
    ): Retrofit = AuthenticatedRetrofitProvider.provide(
        module, apiConfiguration, accessTokenStorage, moshi, eventListener, keyValueStore
    )

    /**
     * AuthApi is the only service built on the plain Retrofit; changing a qualifier on a service
     * moves its calls to the other instance.
     */
    @Provides
    fun provideAuthApi(module: NetworkModule, @Named("plain") retrofit: Retrofit): AuthApi =
        AuthApiProvider.provide(module, retrofit)

    /**
     * The user, group and message services all take the authenticated Retrofit.
     */
    @Provides
    fun provideUserApi(module: NetworkModule, @Named("authenticated") retrofit: Retrofit): UserApi =
        UserApiProvider.provide(module, retrofit)

    @Provides
    fun provideGroupApi(module: NetworkModule, @Named("authenticated") retrofit: Retrofit): GroupApi =
        GroupApiProvider.provide(module, retrofit)

    @Provides
    fun provideMessageApi(module: NetworkModule, @Named("authenticated") retrofit: Retrofit): MessageApi =
        MessageApiProvider.provide(module, retrofit)
}
