/*
 * Builds one DefaultChatRepository and exposes it under both its concrete type and the
 * ChatRepository interface, so either kind of injection gets the same object.
 */
package app.di.module

import app.chat.repository.ChatRepository
import app.chat.repository.DefaultChatRepository
import app.data.dao.GroupDao
import app.data.dao.GroupFtsDao
import app.data.dao.MessageDao
import app.data.dao.MessageFtsDao
import app.data.dao.SessionDao
import app.data.dao.TransceiverDao
import app.data.dao.UserDao
import app.data.dao.UserFtsDao
import app.pelbebex.core.data.db.DbTransactionRunner
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.GroupToGroupEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import app.pelbebex.core.di.network.PelbeBexWebSocketComponentProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The chat repository (REST and websocket events over the local database); a singleton.
 */
@Module
@InstallIn(SingletonComponent::class)
object ChatRepositoryModule {

    @Provides
    @Singleton
    fun provideChatRepository(
        networkComponentProvider: PelbeBexNetworkComponentProvider,
        webSocketComponentProvider: PelbeBexWebSocketComponentProvider,
        dbTransactionRunner: DbTransactionRunner,
        sessionDao: SessionDao,
        groupDao: GroupDao,
        groupFtsDao: GroupFtsDao,
        userDao: UserDao,
        userFtsDao: UserFtsDao,
        transceiverDao: TransceiverDao,
        messageDao: MessageDao,
        messageFtsDao: MessageFtsDao,
        userToUserEntityMapper: UserToUserEntityMapper,
    ): DefaultChatRepository = DefaultChatRepository(
        networkComponentProvider, webSocketComponentProvider, dbTransactionRunner, sessionDao, groupDao, groupFtsDao,
        userDao, userFtsDao, transceiverDao, messageDao, messageFtsDao, GroupToGroupEntityMapper(groupDao, messageDao),
        userToUserEntityMapper, GroupIdAndUserEntityToTransceiverMapper(transceiverDao), MessageToMessageEntityMapper(messageDao),
    )

    /**
     * This binding is unscoped but returns the singleton above. UseCaseModule injects both
     * ChatRepository and DefaultChatRepository, and both resolve to this one instance.
     */
    @Provides
    fun provideChatRepositoryInterface(chatRepository: DefaultChatRepository): ChatRepository = chatRepository
}
