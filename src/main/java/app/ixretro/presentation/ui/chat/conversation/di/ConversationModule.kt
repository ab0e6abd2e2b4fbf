package app.ixretro.presentation.ui.chat.conversation.di

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.chat.conversation.mapper.MessageItemMapper
import app.chat.repository.DefaultChatRepository
import app.conversation.repository.DefaultConversationRepository
import app.ixretro.presentation.ui.chat.conversation.ConversationViewModel
import app.ixretro.presentation.ui.chat.conversation.search.ConversationSearchViewModel
import app.ixretro.presentation.ui.chat.conversation.search.di.ConversationSearchViewModelFactoryProvider
import app.pelbebex.core.data.db.DbTransactionRunner
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.conversation.ChatLocalStore
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase
import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase
import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase
import app.pelbebex.core.domain.conversation.GetUserRoleInGroupUseCase
import app.pelbebex.core.domain.conversation.GroupStore
import app.pelbebex.core.domain.conversation.MessageStore
import app.pelbebex.core.domain.conversation.ObserveGroupFirstMessageUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupMemberPermissionUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupMessageReadUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.conversation.ObserveSummariesTotalGroupUnreadMessageCountUseCase
import app.pelbebex.core.domain.conversation.ResendMessageUseCase
import app.pelbebex.core.domain.conversation.SaveDraftMessageUseCase
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.pelbebex.core.domain.conversation.SubscribeGroupMessagesPagingDataUseCase
import app.pelbebex.core.domain.conversation.SyncLastViewedMessagesUseCase
import app.pelbebex.core.domain.user.BlockMemberUseCase
import app.pelbebex.core.domain.user.ChatRepository
import app.pelbebex.core.domain.user.ContactScope
import app.pelbebex.core.domain.user.SyncGroupMemberUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoMap
import dagger.multibindings.LazyClassKey
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Provider

/**
 * The conversation screen's use cases, each on the dispatcher of DispatcherModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object ConversationUseCaseModule {

    @Provides
    fun observeGroupUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupUseCase(repo, dispatcher)

    @Provides
    fun observeSummariesTotalGroupUnreadMessageCountUseCase(repo: DefaultChatRepository, dispatcher: CoroutineDispatcher) =
        ObserveSummariesTotalGroupUnreadMessageCountUseCase(repo, dispatcher)

    @Provides
    fun observeGroupMessageReadUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupMessageReadUseCase(repo, dispatcher)

    @Provides
    fun subscribeGroupMessagesPagingDataUseCase(
        transactionRunner: DbTransactionRunner,
        repo: DefaultConversationRepository,
        sessionRepo: DefaultSessionRepository,
        dispatcher: CoroutineDispatcher,
    ) = SubscribeGroupMessagesPagingDataUseCase(transactionRunner, repo, sessionRepo, dispatcher)

    @Provides
    fun observeGroupFirstMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupFirstMessageUseCase(repo, dispatcher)

    @Provides
    fun syncLastViewedMessagesUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        SyncLastViewedMessagesUseCase(repo, dispatcher)

    @Provides
    fun groupStore(repo: DefaultConversationRepository, sessionRepo: DefaultSessionRepository, dispatcher: CoroutineDispatcher) =
        GroupStore(repo, sessionRepo, dispatcher)

    @Provides
    fun chatLocalStore(repo: DefaultUserRepository, dispatcher: CoroutineDispatcher) = ChatLocalStore(repo, dispatcher)

    @Provides
    fun messageStore(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) = MessageStore(repo, dispatcher)

    @Provides
    fun observeGroupMemberPermissionUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupMemberPermissionUseCase(repo, dispatcher)

    @Provides
    fun getUserRoleInGroupUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        GetUserRoleInGroupUseCase(repo, dispatcher)

    @Provides
    fun getSearchMessageWithGroupUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        GetSearchMessageWithGroupUseCase(repo, dispatcher)

    @Provides
    fun syncGroupMemberUseCase(repo: DefaultChatRepository, dispatcher: CoroutineDispatcher) =
        SyncGroupMemberUseCase(repo, dispatcher)

    @Provides
    fun contactScope(repo: DefaultUserRepository, dispatcher: CoroutineDispatcher) = ContactScope(repo, dispatcher)

    @Provides
    fun blockMemberUseCase(repo: DefaultUserRepository, dispatcher: CoroutineDispatcher) = BlockMemberUseCase(repo, dispatcher)

    @Provides
    fun chatRepository(repo: DefaultUserRepository, dispatcher: CoroutineDispatcher) = ChatRepository(repo, dispatcher)

    @Provides
    fun sendMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        SendMessageUseCase(repo, dispatcher)

    @Provides
    fun deleteMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        DeleteMessageUseCase(repo, dispatcher)

    @Provides
    fun resendMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        ResendMessageUseCase(repo, dispatcher)

    @Provides
    fun saveDraftMessageUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        SaveDraftMessageUseCase(repo, dispatcher)

    @Provides
    fun getMessageImageSourceUseCase(repo: DefaultConversationRepository, dispatcher: CoroutineDispatcher) =
        GetMessageImageSourceUseCase(repo, dispatcher)

    @Provides
    fun messageItemMapper(@ApplicationContext context: Context, repo: DefaultConversationRepository) =
        MessageItemMapper(context, repo)
}

/**
 * Creates ConversationViewModel with the screen's SavedStateHandle; LiveData is set from its
 * main-dispatcher flows, its files are copied on the IO dispatcher.
 */
@Module
@InstallIn(ViewModelComponent::class)
object ConversationViewModelModule {

    @Provides
    @IntoMap
    @LazyClassKey(ConversationViewModel::class)
    @HiltViewModelMap
    fun conversationViewModel(
        observeGroupUseCase: ObserveGroupUseCase,
        observeSummariesTotalGroupUnreadMessageCountUseCase: ObserveSummariesTotalGroupUnreadMessageCountUseCase,
        observeGroupMessageReadUseCase: ObserveGroupMessageReadUseCase,
        subscribeGroupMessagesPagingDataUseCase: SubscribeGroupMessagesPagingDataUseCase,
        observeGroupFirstMessageUseCase: ObserveGroupFirstMessageUseCase,
        syncLastViewedMessagesUseCase: SyncLastViewedMessagesUseCase,
        getDirectMessageUserIdUseCase: GroupStore,
        getDirectMessageUserUseCase: ChatLocalStore,
        searchMessagePositionUseCase: MessageStore,
        observeGroupPermissionUseCase: ObserveGroupMemberPermissionUseCase,
        getUserRoleInGroupUseCase: GetUserRoleInGroupUseCase,
        syncGroupMemberUseCase: SyncGroupMemberUseCase,
        addToContactsUseCase: ContactScope,
        blockedMemberUseCase: BlockMemberUseCase,
        syncContactsUseCase: ChatRepository,
        sendMessageUseCase: SendMessageUseCase,
        deleteMessageUseCase: DeleteMessageUseCase,
        resendMessageUseCase: ResendMessageUseCase,
        saveDraftMessageUseCase: SaveDraftMessageUseCase,
        getMessageImageSourceUseCase: GetMessageImageSourceUseCase,
        resultToMessageItemMapper: MessageItemMapper,
        viewInteractionDelegate: ViewInteractionDelegate,
        savedStateHandle: SavedStateHandle,
        ioDispatcher: CoroutineDispatcher,
        @ApplicationContext context: Context,
    ): ViewModel = ConversationViewModel(
        observeGroupUseCase,
        observeSummariesTotalGroupUnreadMessageCountUseCase,
        observeGroupMessageReadUseCase,
        subscribeGroupMessagesPagingDataUseCase,
        observeGroupFirstMessageUseCase,
        syncLastViewedMessagesUseCase,
        getDirectMessageUserIdUseCase,
        getDirectMessageUserUseCase,
        searchMessagePositionUseCase,
        observeGroupPermissionUseCase,
        getUserRoleInGroupUseCase,
        syncGroupMemberUseCase,
        addToContactsUseCase,
        blockedMemberUseCase,
        syncContactsUseCase,
        sendMessageUseCase,
        deleteMessageUseCase,
        resendMessageUseCase,
        saveDraftMessageUseCase,
        getMessageImageSourceUseCase,
        resultToMessageItemMapper,
        viewInteractionDelegate,
        savedStateHandle,
        Dispatchers.Main,
        ioDispatcher,
        context,
    )

    @Provides
    @IntoMap
    @LazyClassKey(ConversationSearchViewModel::class)
    @HiltViewModelMap
    fun conversationSearchViewModel(
        searchUseCase: Provider<GetSearchMessageWithGroupUseCase>,
        application: Provider<Application>,
        savedStateHandle: SavedStateHandle,
    ): ViewModel = ConversationSearchViewModelFactoryProvider.create(searchUseCase, application).create(savedStateHandle)
}

@Module
@InstallIn(ActivityRetainedComponent::class)
object ConversationViewModelKeysModule {

    @Provides
    @IntoMap
    @LazyClassKey(ConversationViewModel::class)
    @HiltViewModelMap.KeySet
    fun conversationViewModel(): Boolean = true

    @Provides
    @IntoMap
    @LazyClassKey(ConversationSearchViewModel::class)
    @HiltViewModelMap.KeySet
    fun conversationSearchViewModel(): Boolean = true
}
