/*
 * Sets up the friends tab. A SingletonComponent module builds four use cases from the chat and
 * user repositories. A ViewModelComponent module registers four view models in Hilt's view-model
 * map, and an ActivityRetainedComponent module lists the same four class keys. Each view-model
 * builder hands Providers to a factory-provider object and then creates the view model with its
 * SavedStateHandle; FriendViewModel needs only the handle. Some use cases take the concrete
 * DefaultChatRepository or DefaultUserRepository, while one takes the ChatRepository interface
 * under the alias GroupChatRepository. That means the graph must be able to inject both the
 * interface and the concrete classes.
 */
package app.ixretro.di.friend

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.chat.repository.ChatRepository as GroupChatRepository
import app.chat.repository.DefaultChatRepository
import app.dialog.AddFriendViewModelFactoryProvider
import app.ixretro.di.friend.friendsetting.FriendSettingViewModelFactoryProvider
import app.ixretro.di.member.groupmemberpage.GroupMemberViewModelFactoryProvider
import app.ixretro.presentation.ui.main.friend.FriendViewModel
import app.ixretro.presentation.ui.main.friend.addfriend.AddFriendViewModel
import app.ixretro.presentation.ui.main.friend.friendsetting.FriendSettingViewModel
import app.ixretro.presentation.ui.main.member.groupmemberpage.GroupMemberViewModel
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.friend.FetchMeUseCase
import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase
import app.pelbebex.core.domain.friend.UnblockMemberUseCase
import app.pelbebex.core.domain.session.FetchSessionUseCase
import app.pelbebex.core.domain.user.BlockMemberUseCase
import app.pelbebex.core.domain.user.RemoveContactUseCase
import app.pelbebex.core.domain.user.SyncContactsUseCase
import app.pelbebex.core.domain.user.ContactScope
import app.pelbebex.core.domain.user.SearchContactsUseCase
import app.pelbebex.core.domain.user.ObserveFriendsExcludeMeUseCase
import app.pelbebex.core.domain.user.ObserveGroupsByTypeUseCase
import app.pelbebex.core.domain.user.GetDirectGroupIdUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoMap
import dagger.multibindings.LazyClassKey
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/** The friends tab's use cases: groups by type, contact search, direct chat id, contact removal. */
@Module
@InstallIn(SingletonComponent::class)
object FriendUseCaseModule {

    /**
     * This use case takes the concrete DefaultChatRepository, not the GroupChatRepository
     * interface that provideGetDirectGroupIdUseCase uses. Nothing in this module binds the one to
     * the other.
     */
    @Provides
    fun provideObserveGroupsByTypeUseCase(chatRepository: DefaultChatRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupsByTypeUseCase(chatRepository, dispatcher)

    /**
     * SearchContactsUseCase is the only use case here that is built without a dispatcher.
     */
    @Provides
    fun provideSearchContactsUseCase(userRepository: DefaultUserRepository) = SearchContactsUseCase(userRepository)

    /**
     * GroupChatRepository is the import alias for app.chat.repository.ChatRepository. The alias
     * keeps it apart from the concrete DefaultChatRepository used above.
     */
    @Provides
    fun provideGetDirectGroupIdUseCase(chatRepository: GroupChatRepository, dispatcher: CoroutineDispatcher) =
        GetDirectGroupIdUseCase(chatRepository, dispatcher)

    /**
     * Feeds the RemoveContactUseCase that friendSettingViewModel receives.
     */
    @Provides
    fun provideRemoveContactUseCase(userRepository: DefaultUserRepository, dispatcher: CoroutineDispatcher) =
        RemoveContactUseCase(userRepository, dispatcher)
}

/** The friends tab's view models, each made by its decompiled factory with the screen's SavedStateHandle. */
@Module
@InstallIn(ViewModelComponent::class)
object FriendViewModelModule {

    /**
     * The parameter named chatRepository is typed Provider<SyncContactsUseCase>. It reaches the
     * factory as its fourth argument, between the search use case and the friends observer. The
     * factory provider itself is imported from app.dialog.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AddFriendViewModel::class)
    @HiltViewModelMap
    fun addFriendViewModel(
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        fetchMeUseCase: Provider<FetchMeUseCase>,
        searchContactsUseCase: Provider<SearchContactsUseCase>,
        chatRepository: Provider<SyncContactsUseCase>,
        observeFriendsExcludeMeUseCase: Provider<ObserveFriendsExcludeMeUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = AddFriendViewModelFactoryProvider.create(
        viewInteractionDelegate, fetchMeUseCase, searchContactsUseCase, chatRepository, observeFriendsExcludeMeUseCase
    ).create(savedStateHandle)

    /**
     * Seven Providers are passed positionally. RemoveContactUseCase and GetDirectGroupIdUseCase
     * are the ones built in FriendUseCaseModule above; the others come from bindings declared
     * elsewhere.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FriendSettingViewModel::class)
    @HiltViewModelMap
    fun friendSettingViewModel(
        deleteGroupMessageUseCase: Provider<DeleteGroupMessageUseCase>,
        blockMemberUseCase: Provider<BlockMemberUseCase>,
        observeGroupMemberUseCase: Provider<ObserveGroupMemberUseCase>,
        removeContactUseCase: Provider<RemoveContactUseCase>,
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        getDirectGroupIdUseCase: Provider<GetDirectGroupIdUseCase>,
        unblockMemberUseCase: Provider<UnblockMemberUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = FriendSettingViewModelFactoryProvider.create(
        deleteGroupMessageUseCase, blockMemberUseCase, observeGroupMemberUseCase, removeContactUseCase,
        viewInteractionDelegate, getDirectGroupIdUseCase, unblockMemberUseCase
    ).create(savedStateHandle)

    /**
     * As in addFriendViewModel, chatRepository holds a SyncContactsUseCase Provider and goes
     * second to the factory. ContactScope is injected as a Provider like the use cases.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GroupMemberViewModel::class)
    @HiltViewModelMap
    fun groupMemberViewModel(
        contactScope: Provider<ContactScope>,
        chatRepository: Provider<SyncContactsUseCase>,
        observeGroupMemberUseCase: Provider<ObserveGroupMemberUseCase>,
        addDirectGroupUseCase: Provider<AddDirectGroupUseCase>,
        fetchSessionUseCase: Provider<FetchSessionUseCase>,
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = GroupMemberViewModelFactoryProvider.create(
        contactScope, chatRepository, observeGroupMemberUseCase, addDirectGroupUseCase, fetchSessionUseCase,
        viewInteractionDelegate
    ).create(savedStateHandle)

    /**
     * FriendViewModelFactoryProvider is not imported, so it resolves from this package. Its create
     * takes no dependencies, and the view model receives only the SavedStateHandle.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FriendViewModel::class)
    @HiltViewModelMap
    fun friendViewModel(savedStateHandle: SavedStateHandle): ViewModel =
        FriendViewModelFactoryProvider.create().create(savedStateHandle)
}

/** The view-model classes that FriendViewModelModule creates. */
@Module
@InstallIn(ActivityRetainedComponent::class)
object FriendViewModelKeysModule {

    /**
     * Each key here must match a LazyClassKey in FriendViewModelModule; the Boolean is a marker
     * only.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AddFriendViewModel::class)
    @HiltViewModelMap.KeySet
    fun addFriendViewModel(): Boolean = true

    /**
     * Pairs with the friendSettingViewModel builder.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FriendSettingViewModel::class)
    @HiltViewModelMap.KeySet
    fun friendSettingViewModel(): Boolean = true

    /**
     * Pairs with the groupMemberViewModel builder.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GroupMemberViewModel::class)
    @HiltViewModelMap.KeySet
    fun groupMemberViewModel(): Boolean = true

    /**
     * Pairs with the friendViewModel builder, which takes only the SavedStateHandle.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FriendViewModel::class)
    @HiltViewModelMap.KeySet
    fun friendViewModel(): Boolean = true
}
