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
import app.pelbebex.core.domain.friend.FriendRepository
import app.pelbebex.core.domain.friend.FriendRequestRepository
import app.pelbebex.core.domain.friend.SettingsRepository
import app.pelbebex.core.domain.session.FetchSessionUseCase
import app.pelbebex.core.domain.user.BlockMemberUseCase
import app.pelbebex.core.domain.user.BlockRepository
import app.pelbebex.core.domain.user.ChatRepository
import app.pelbebex.core.domain.user.ContactScope
import app.pelbebex.core.domain.user.NotificationRepository
import app.pelbebex.core.domain.user.ObserveFriendsExcludeMeUseCase
import app.pelbebex.core.domain.user.ObserveGroupsByTypeUseCase
import app.pelbebex.core.domain.user.ProfileRepository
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

    @Provides
    fun provideObserveGroupsByTypeUseCase(chatRepository: DefaultChatRepository, dispatcher: CoroutineDispatcher) =
        ObserveGroupsByTypeUseCase(chatRepository, dispatcher)

    @Provides
    fun provideNotificationRepository(userRepository: DefaultUserRepository) = NotificationRepository(userRepository)

    @Provides
    fun provideProfileRepository(chatRepository: GroupChatRepository, dispatcher: CoroutineDispatcher) =
        ProfileRepository(chatRepository, dispatcher)

    @Provides
    fun provideBlockRepository(userRepository: DefaultUserRepository, dispatcher: CoroutineDispatcher) =
        BlockRepository(userRepository, dispatcher)
}

/** The friends tab's view models, each made by its decompiled factory with the screen's SavedStateHandle. */
@Module
@InstallIn(ViewModelComponent::class)
object FriendViewModelModule {

    @Provides
    @IntoMap
    @LazyClassKey(AddFriendViewModel::class)
    @HiltViewModelMap
    fun addFriendViewModel(
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        friendRepository: Provider<FriendRepository>,
        notificationRepository: Provider<NotificationRepository>,
        chatRepository: Provider<ChatRepository>,
        observeFriendsExcludeMeUseCase: Provider<ObserveFriendsExcludeMeUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = AddFriendViewModelFactoryProvider.create(
        viewInteractionDelegate, friendRepository, notificationRepository, chatRepository, observeFriendsExcludeMeUseCase
    ).create(savedStateHandle)

    @Provides
    @IntoMap
    @LazyClassKey(FriendSettingViewModel::class)
    @HiltViewModelMap
    fun friendSettingViewModel(
        deleteGroupMessageUseCase: Provider<DeleteGroupMessageUseCase>,
        blockMemberUseCase: Provider<BlockMemberUseCase>,
        friendRequestRepository: Provider<FriendRequestRepository>,
        blockRepository: Provider<BlockRepository>,
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        profileRepository: Provider<ProfileRepository>,
        settingsRepository: Provider<SettingsRepository>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = FriendSettingViewModelFactoryProvider.create(
        deleteGroupMessageUseCase, blockMemberUseCase, friendRequestRepository, blockRepository,
        viewInteractionDelegate, profileRepository, settingsRepository
    ).create(savedStateHandle)

    @Provides
    @IntoMap
    @LazyClassKey(GroupMemberViewModel::class)
    @HiltViewModelMap
    fun groupMemberViewModel(
        contactScope: Provider<ContactScope>,
        chatRepository: Provider<ChatRepository>,
        friendRequestRepository: Provider<FriendRequestRepository>,
        addDirectGroupUseCase: Provider<AddDirectGroupUseCase>,
        fetchSessionUseCase: Provider<FetchSessionUseCase>,
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = GroupMemberViewModelFactoryProvider.create(
        contactScope, chatRepository, friendRequestRepository, addDirectGroupUseCase, fetchSessionUseCase,
        viewInteractionDelegate
    ).create(savedStateHandle)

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

    @Provides
    @IntoMap
    @LazyClassKey(AddFriendViewModel::class)
    @HiltViewModelMap.KeySet
    fun addFriendViewModel(): Boolean = true

    @Provides
    @IntoMap
    @LazyClassKey(FriendSettingViewModel::class)
    @HiltViewModelMap.KeySet
    fun friendSettingViewModel(): Boolean = true

    @Provides
    @IntoMap
    @LazyClassKey(GroupMemberViewModel::class)
    @HiltViewModelMap.KeySet
    fun groupMemberViewModel(): Boolean = true

    @Provides
    @IntoMap
    @LazyClassKey(FriendViewModel::class)
    @HiltViewModelMap.KeySet
    fun friendViewModel(): Boolean = true
}
