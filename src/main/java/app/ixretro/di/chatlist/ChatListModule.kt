/*
 * Wires up the chat tab. Three view models, the chat page, the check-more list and the
 * direct-group picker, get builder entries in ViewModelComponent and matching Boolean key entries
 * in ActivityRetainedComponent. A SingletonComponent module supplies the search use case and the
 * group-to-row mapper, which the chat page builder receives as Providers. Each builder forwards
 * its Providers to a creator object and finishes by calling create with the view model's
 * SavedStateHandle. The two SingletonComponent methods carry no scope annotation, so Dagger builds
 * a new use case or mapper each time one is injected.
 */
package app.ixretro.di.chatlist

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.chat.chatlist.mapper.GroupsToChatItemsMapper
import app.chat.repository.ChatRepository
import app.conversation.repository.DefaultConversationRepository
import app.ixretro.di.adddirectgroup.AddDirectGroupViewModelFactoryCreator
import app.ixretro.presentation.ui.chat.adddirectgroup.AddDirectGroupViewModel
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreViewModel
import app.ixretro.presentation.ui.chat.chatlist.ChatPageViewModel
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase
import app.pelbebex.core.domain.chat.ObserveGroupsUseCase
import app.pelbebex.core.domain.chat.UpdateGroupUseCase
import app.pelbebex.core.domain.user.ObserveFriendsUseCase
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
import javax.inject.Provider
import app.pelbebex.core.domain.user.SyncContactsUseCase

/**
 * The chat tab's view models, each made by its decompiled factory (as in ViewModelFactoriesModule).
 */
@Module
@InstallIn(ViewModelComponent::class)
object ChatListViewModelFactoriesModule {

    /**
     * This builder takes nine dependencies, including the Application itself and the
     * KeyValueStore. ChatPageViewModelFactoryCreator is not imported, so it resolves from this
     * package. The mapper and the search use case come from ChatListUseCaseModule below.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatPageViewModel::class)
    @HiltViewModelMap
    fun chatPageViewModel(
        observeGroupsUseCase: Provider<ObserveGroupsUseCase>,
        getSearchUserGroupMessageUseCase: Provider<GetSearchUserGroupMessageUseCase>,
        updateGroupUseCase: Provider<UpdateGroupUseCase>,
        deleteGroupMessageUseCase: Provider<DeleteGroupMessageUseCase>,
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        addDirectGroupUseCase: Provider<AddDirectGroupUseCase>,
        groupsToChatItemsMapper: Provider<GroupsToChatItemsMapper>,
        keyValueStore: Provider<KeyValueStore>,
        application: Provider<Application>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = ChatPageViewModelFactoryCreator.create(
        observeGroupsUseCase, getSearchUserGroupMessageUseCase, updateGroupUseCase, deleteGroupMessageUseCase,
        viewInteractionDelegate, addDirectGroupUseCase, groupsToChatItemsMapper, keyValueStore, application
    ).create(savedStateHandle)

    /**
     * Passes exactly the two constructor arguments of ChatFriendAndGroupCheckMoreViewModel: the
     * interaction delegate and AddDirectGroupUseCase. The method name repeats in the key module
     * below, which is allowed because provider names only have to be unique within one module.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatFriendAndGroupCheckMoreViewModel::class)
    @HiltViewModelMap
    fun chatFriendAdnGroupCheckMoreViewModel(
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        addDirectGroupUseCase: Provider<AddDirectGroupUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = ChatFriendAndGroupCheckMoreViewModelFactoryCreator.create(viewInteractionDelegate, addDirectGroupUseCase)
        .create(savedStateHandle)

    /**
     * Unlike the two creators above, this one is imported from the adddirectgroup package.
     * AddDirectGroupFragment gets this view model through viewModels().
     */
    @Provides
    @IntoMap
    @LazyClassKey(AddDirectGroupViewModel::class)
    @HiltViewModelMap
    fun addDirectGroupViewModel(
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        syncContactsUseCase: Provider<SyncContactsUseCase>,
        observeFriendsUseCase: Provider<ObserveFriendsUseCase>,
        addDirectGroupUseCase: Provider<AddDirectGroupUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = AddDirectGroupViewModelFactoryCreator.create(
        viewInteractionDelegate, syncContactsUseCase, observeFriendsUseCase, addDirectGroupUseCase
    ).create(savedStateHandle)
}

/**
 * The view-model classes that ChatListViewModelFactoriesModule creates.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object ChatListViewModelKeysModule {

    /**
     * Each of these three entries must carry the same LazyClassKey as its builder in
     * ChatListViewModelFactoriesModule. The Boolean value itself is never consulted.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatPageViewModel::class)
    @HiltViewModelMap.KeySet
    fun chatPageViewModel(): Boolean = true

    /**
     * Pairs with the check-more builder, under the same method name.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatFriendAndGroupCheckMoreViewModel::class)
    @HiltViewModelMap.KeySet
    fun chatFriendAdnGroupCheckMoreViewModel(): Boolean = true

    /**
     * Pairs with the AddDirectGroupViewModel builder.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AddDirectGroupViewModel::class)
    @HiltViewModelMap.KeySet
    fun addDirectGroupViewModel(): Boolean = true
}

/**
 * The chat list's search use case and row mapper, on the dispatcher of DispatcherModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object ChatListUseCaseModule {

    /**
     * The use case depends on the ChatRepository interface, so it uses whatever the singleton
     * graph binds for that interface. The CoroutineDispatcher is requested without a qualifier, so
     * exactly one unqualified dispatcher binding has to exist.
     */
    @Provides
    fun getSearchUserGroupMessageUseCase(chatRepository: ChatRepository, dispatcher: CoroutineDispatcher) =
        GetSearchUserGroupMessageUseCase(chatRepository, dispatcher)

    @Provides
    fun groupsToChatItemsMapper(@ApplicationContext context: Context, conversationRepo: DefaultConversationRepository) =
        GroupsToChatItemsMapper(context, conversationRepo)
}
