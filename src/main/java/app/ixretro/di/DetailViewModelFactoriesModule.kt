/*
 * Registers five view models with Hilt by hand. The first module puts a creator for each
 * view-model class into Hilt's view-model map in ViewModelComponent. The second module marks the
 * same classes in the key set in ActivityRetainedComponent, which Hilt checks to decide whether a
 * requested view model comes from that map. Both modules must list the same classes: a class in
 * the key set with no map entry makes Hilt's factory throw, and a class missing from the key set
 * is not built here. Each creator first hands Providers to a factory, then builds the view model
 * with its SavedStateHandle.
 */
package app.ixretro.di

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.ixretro.main.detail.hilt.GroupDetailViewModelFactoryCreator
import app.ixretro.main.detail.hilt.GroupMemberListViewModelFactoryCreator
import app.ixretro.presentation.ui.chat.conversation.search.ConversationSearchViewModel
import app.ixretro.presentation.ui.chat.conversation.search.di.ConversationSearchViewModelFactoryProvider
import app.ixretro.presentation.ui.chat.report.ReportViewModel
import app.ixretro.presentation.ui.chat.report.di.ReportViewModelFactoryProvider
import app.ixretro.presentation.ui.chatsetting.ChatDetailViewModel
import app.ixretro.presentation.ui.chatsetting.di.ChatDetailViewModelFactoryProvider
import app.ixretro.presentation.ui.main.detail.GroupDetailViewModel
import app.ixretro.presentation.ui.main.detail.GroupMemberListViewModel
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.chat.ReportGroupUseCase
import app.pelbebex.core.domain.chat.UpdateGroupUseCase
import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase
import app.pelbebex.core.domain.friend.UnblockMemberUseCase
import app.pelbebex.core.domain.group.ObserveGroupMembersUseCase
import app.pelbebex.core.domain.group.SyncGroupMembersUseCase
import app.pelbebex.core.domain.user.BlockMemberUseCase
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase
import app.pelbebex.core.domain.user.SyncGroupMemberUseCase
import app.report.ReportUserUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap
import dagger.multibindings.IntoMap
import dagger.multibindings.LazyClassKey
import javax.inject.Provider

/**
 * The conversation search, report, chat settings and group detail view models, each made by its decompiled
 * factory (see ViewModelFactoriesModule).
 */
@Module
@InstallIn(ViewModelComponent::class)
object DetailViewModelFactoriesModule {

    /**
     * Hilt creates a new ViewModelComponent for each view model, so savedStateHandle belongs to
     * the view model being built. The Providers pass through untouched, so nothing behind them is
     * built until get is called.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ConversationSearchViewModel::class)
    @HiltViewModelMap
    fun conversationSearchViewModel(
        searchUseCase: Provider<GetSearchMessageWithGroupUseCase>,
        application: Provider<Application>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = ConversationSearchViewModelFactoryProvider.create(searchUseCase, application).create(savedStateHandle)

    /**
     * The ViewInteractionDelegate Provider builds its delegate from ForegroundActivity.current at
     * get time, and throws if no activity is in front.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReportViewModel::class)
    @HiltViewModelMap
    fun reportViewModel(
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        reportUserUseCase: Provider<ReportUserUseCase>,
        reportGroupUseCase: Provider<ReportGroupUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = ReportViewModelFactoryProvider.create(viewInteractionDelegate, reportUserUseCase, reportGroupUseCase).create(savedStateHandle)

    /**
     * Mixes use cases from the user and friend packages. The SyncGroupMemberUseCase here is the
     * user-package one, built over DefaultChatRepository.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatDetailViewModel::class)
    @HiltViewModelMap
    fun chatDetailViewModel(
        syncGroupMemberUseCase: Provider<SyncGroupMemberUseCase>,
        observeGroupUseCase: Provider<ObserveGroupUseCase>,
        blockMemberUseCase: Provider<BlockMemberUseCase>,
        unblockMemberUseCase: Provider<UnblockMemberUseCase>,
        updateGroupUseCase: Provider<UpdateGroupUseCase>,
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        observeGroupMemberUseCase: Provider<ObserveGroupMemberUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = ChatDetailViewModelFactoryProvider.create(
        syncGroupMemberUseCase, observeGroupUseCase, blockMemberUseCase, unblockMemberUseCase,
        updateGroupUseCase, viewInteractionDelegate, observeGroupMemberUseCase
    ).create(savedStateHandle)

    /**
     * Uses the group-package SyncGroupMembersUseCase and ObserveGroupMembersUseCase, both built
     * over the chat repository singleton.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GroupDetailViewModel::class)
    @HiltViewModelMap
    fun groupDetailViewModel(
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        observeGroupUseCase: Provider<ObserveGroupUseCase>,
        syncGroupMembersUseCase: Provider<SyncGroupMembersUseCase>,
        observeGroupMembersUseCase: Provider<ObserveGroupMembersUseCase>,
        updateGroupUseCase: Provider<UpdateGroupUseCase>,
        deleteGroupMessageUseCase: Provider<DeleteGroupMessageUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = GroupDetailViewModelFactoryCreator.create(
        viewInteractionDelegate, observeGroupUseCase, syncGroupMembersUseCase,
        observeGroupMembersUseCase, updateGroupUseCase, deleteGroupMessageUseCase
    ).create(savedStateHandle)

    /**
     * Works in two steps like the others: the creator binds the Providers, then
     * create(savedStateHandle) builds the instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GroupMemberListViewModel::class)
    @HiltViewModelMap
    fun groupMemberListViewModel(
        observeGroupMembersUseCase: Provider<ObserveGroupMembersUseCase>,
        getUserWithUserIdUseCase: Provider<GetUserWithUserIdUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = GroupMemberListViewModelFactoryCreator.create(observeGroupMembersUseCase, getUserWithUserIdUseCase).create(savedStateHandle)
}

/**
 * The view-model classes that DetailViewModelFactoriesModule creates.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object DetailViewModelKeysModule {

    /**
     * Hilt reads only the key here; the value returned is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ConversationSearchViewModel::class)
    @HiltViewModelMap.KeySet
    fun conversationSearchViewModel(): Boolean = true

    /**
     * Must match the LazyClassKey on reportViewModel in the module above.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReportViewModel::class)
    @HiltViewModelMap.KeySet
    fun reportViewModel(): Boolean = true

    /**
     * Must match the LazyClassKey on chatDetailViewModel in the module above.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatDetailViewModel::class)
    @HiltViewModelMap.KeySet
    fun chatDetailViewModel(): Boolean = true

    /**
     * Must match the LazyClassKey on groupDetailViewModel in the module above.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GroupDetailViewModel::class)
    @HiltViewModelMap.KeySet
    fun groupDetailViewModel(): Boolean = true

    /**
     * Must match the LazyClassKey on groupMemberListViewModel in the module above.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GroupMemberListViewModel::class)
    @HiltViewModelMap.KeySet
    fun groupMemberListViewModel(): Boolean = true
}
