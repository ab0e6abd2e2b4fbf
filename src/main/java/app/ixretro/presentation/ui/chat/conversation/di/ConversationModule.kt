/*
 * Registers ConversationViewModel with Hilt's ViewModel factory by hand, through two modules. The
 * first module, installed per ViewModel, builds the instance from the injected use cases, the
 * mapper, the SavedStateHandle and the dispatchers. The second module, installed per retained
 * activity, adds the class to the key set. Hilt reads the key set to decide which ViewModel
 * classes its factory serves, and the map to build them. For that reason the two entries share the
 * class key ConversationViewModel::class and go together.
 */
package app.ixretro.presentation.ui.chat.conversation.di

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.chat.conversation.mapper.MessageItemMapper
import app.conversation.repository.DefaultConversationRepository
import app.ixretro.presentation.ui.chat.conversation.ConversationViewModel
import app.pelbebex.core.domain.conversation.GetDirectMessageUserUseCase
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase
import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase
import app.pelbebex.core.domain.conversation.GetUserRoleInGroupUseCase
import app.pelbebex.core.domain.conversation.GetDirectMessageUserIdUseCase
import app.pelbebex.core.domain.conversation.SearchMessagePositionUseCase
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
import app.pelbebex.core.domain.user.SyncContactsUseCase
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
import dagger.multibindings.IntoMap
import dagger.multibindings.LazyClassKey
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Creates ConversationViewModel with the screen's SavedStateHandle; LiveData is set from its
 * main-dispatcher flows, its files are copied on the IO dispatcher.
 */
@Module
@InstallIn(ViewModelComponent::class)
object ConversationViewModelModule {

    /**
     * Unscoped, so every injection gets a new MessageItemMapper. Each one is built with the
     * application context and the repository.
     */
    @Provides
    fun messageItemMapper(@ApplicationContext context: Context, repo: DefaultConversationRepository) =
        MessageItemMapper(context, repo)

    /**
     * Arguments are passed by position, so their order must follow ConversationViewModel's
     * constructor. Most of them have distinct types, and a wrong order fails to compile.
     * Dispatchers.Main and ioDispatcher are both CoroutineDispatcher, though, and would swap
     * without an error. The main dispatcher is fixed here, while ioDispatcher comes from the
     * unqualified CoroutineDispatcher binding in the graph. The SavedStateHandle is the one that
     * ViewModelComponent supplies for this ViewModel.
     */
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
        getDirectMessageUserIdUseCase: GetDirectMessageUserIdUseCase,
        getDirectMessageUserUseCase: GetDirectMessageUserUseCase,
        searchMessagePositionUseCase: SearchMessagePositionUseCase,
        observeGroupPermissionUseCase: ObserveGroupMemberPermissionUseCase,
        getUserRoleInGroupUseCase: GetUserRoleInGroupUseCase,
        syncGroupMemberUseCase: SyncGroupMemberUseCase,
        addToContactsUseCase: ContactScope,
        blockedMemberUseCase: BlockMemberUseCase,
        syncContactsUseCase: SyncContactsUseCase,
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
}

/**
 * Installed in ActivityRetainedComponent because Hilt reads the key set there. The Boolean value
 * means nothing; only the presence of the key counts.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object ConversationViewModelKeysModule {

    /**
     * Must keep the same class key as the provider above, or Hilt's factory will not offer
     * ConversationViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ConversationViewModel::class)
    @HiltViewModelMap.KeySet
    fun conversationViewModel(): Boolean = true
}
