/*
 * Builds a single DefaultConversationRepository and the use cases that wrap it. Every use-case
 * provider is unscoped, so each injection site gets a new use case. All of them share the one
 * repository and receive the CoroutineDispatcher that DispatcherModule binds to Dispatchers.IO.
 * The use cases take the concrete repository type rather than an interface, so swapping the
 * repository means changing these parameter types. Adding a second provider for any of these types
 * in SingletonComponent fails the build as a duplicate binding.
 */
package app.di.module

import app.conversation.repository.DefaultConversationRepository
import app.data.dao.GroupDao
import app.data.dao.MessageDao
import app.data.dao.MessageFtsDao
import app.data.dao.SessionDao
import app.data.dao.TransceiverDao
import app.data.dao.UserDao
import app.pelbebex.core.data.db.DbTransactionRunner
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import app.pelbebex.core.di.network.PelbeBexWebSocketComponentProvider
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase
import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase
import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase
import app.pelbebex.core.domain.conversation.GetUserRoleInGroupUseCase
import app.pelbebex.core.domain.conversation.GetDirectMessageUserIdUseCase
import app.pelbebex.core.domain.conversation.SearchMessagePositionUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupFirstMessageUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupMemberPermissionUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupMessageReadUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.conversation.ResendMessageUseCase
import app.pelbebex.core.domain.conversation.SaveDraftMessageUseCase
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.pelbebex.core.domain.conversation.SubscribeGroupMessagesPagingDataUseCase
import app.pelbebex.core.domain.conversation.SyncLastViewedMessagesUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Singleton

/**
 * The conversation repository (messages of one group over REST, websocket and the local database)
 * and the conversation use cases, each on the dispatcher of DispatcherModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object ConversationRepositoryModule {

    /**
     * Arguments are positional and must follow the constructor order. The message and transceiver
     * mappers built here are new instances, separate from the ones ChatRepositoryModule builds.
     * userToUserEntityMapper is another fresh unscoped instance from RepositoryModule.
     */
    @Provides
    @Singleton
    fun provideConversationRepository(
        networkComponentProvider: PelbeBexNetworkComponentProvider,
        webSocketComponentProvider: PelbeBexWebSocketComponentProvider,
        userDao: UserDao,
        groupDao: GroupDao,
        transceiverDao: TransceiverDao,
        messageDao: MessageDao,
        messageFtsDao: MessageFtsDao,
        sessionDao: SessionDao,
        userToUserEntityMapper: UserToUserEntityMapper,
    ): DefaultConversationRepository = DefaultConversationRepository(
        networkComponentProvider, webSocketComponentProvider, userDao, groupDao, transceiverDao, messageDao,
        messageFtsDao, sessionDao, MessageToMessageEntityMapper(messageDao), userToUserEntityMapper,
        GroupIdAndUserEntityToTransceiverMapper(transceiverDao),
    )

    /**
     * Dagger keys this binding by the inferred return type ObserveGroupUseCase. The chat-detail
     * and group-detail factories in DetailViewModelFactoriesModule request it through a Provider.
     */
    @Provides
    fun observeGroupUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupUseCase(repo, dispatcher)

    /**
     * Takes the repository first and the dispatcher second, like every provider here except
     * subscribeGroupMessagesPagingDataUseCase and groupStore, which also take
     * DefaultSessionRepository.
     */
    @Provides
    fun observeGroupMessageReadUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupMessageReadUseCase(repo, dispatcher)

    /**
     * This is the only provider in the module that takes DbTransactionRunner. It also gets the
     * singleton DefaultSessionRepository from RepositoryModule, and the argument order must match
     * the use-case constructor.
     */
    @Provides
    fun subscribeGroupMessagesPagingDataUseCase(
        transactionRunner: DbTransactionRunner,
        repo: DefaultConversationRepository,
        sessionRepo: DefaultSessionRepository,
        dispatcher: CoroutineDispatcher,
    ) = SubscribeGroupMessagesPagingDataUseCase(transactionRunner, repo, sessionRepo, dispatcher)

    /**
     * Like its neighbours it is unscoped, so two view models that inject it get two instances over
     * one repository.
     */
    @Provides
    fun observeGroupFirstMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupFirstMessageUseCase(repo, dispatcher)

    @Provides
    fun syncLastViewedMessagesUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        SyncLastViewedMessagesUseCase(repo, dispatcher)

    /**
     * The method name does not match the type it provides. Dagger binds by return type, so this
     * supplies GetDirectMessageUserIdUseCase, built over the conversation repository and the
     * session repository.
     */
    @Provides
    fun groupStore(repo: DefaultConversationRepository, sessionRepo: DefaultSessionRepository, dispatcher: CoroutineDispatcher) =
        GetDirectMessageUserIdUseCase(repo, sessionRepo, dispatcher)

    /**
     * The expression body's inferred return type, SearchMessagePositionUseCase, is the key Dagger
     * binds.
     */
    @Provides
    fun searchMessagePositionUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) = SearchMessagePositionUseCase(repo, dispatcher)

    /**
     * The permission and role use cases are separate types, but both receive the same repository
     * singleton.
     */
    @Provides
    fun observeGroupMemberPermissionUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupMemberPermissionUseCase(repo, dispatcher)

    @Provides
    fun getUserRoleInGroupUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        GetUserRoleInGroupUseCase(repo, dispatcher)

    /**
     * ConversationSearchViewModel's factory in DetailViewModelFactoriesModule requests this lazily
     * through a Provider.
     */
    @Provides
    fun getSearchMessageWithGroupUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        GetSearchMessageWithGroupUseCase(repo, dispatcher)

    /**
     * The send, delete and resend use cases share the repository singleton with the observing use
     * cases above.
     */
    @Provides
    fun sendMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        SendMessageUseCase(repo, dispatcher)

    @Provides
    fun deleteMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        DeleteMessageUseCase(repo, dispatcher)

    @Provides
    fun resendMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ResendMessageUseCase(repo, dispatcher)

    /**
     * Draft saving goes through the same repository instance as sending.
     */
    @Provides
    fun saveDraftMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        SaveDraftMessageUseCase(repo, dispatcher)

    /**
     * The image-source lookup also wraps the shared repository, with the dispatcher passed last.
     */
    @Provides
    fun getMessageImageSourceUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        GetMessageImageSourceUseCase(repo, dispatcher)
}
