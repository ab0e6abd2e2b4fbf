/*
 * Assisted factory that builds ChatDetailViewModel from seven injected providers and the
 * SavedStateHandle supplied at creation. The constructor only stores the providers; create calls
 * get on each and passes the handle last.
 */
package app.ixretro.presentation.ui.chatsetting.di;

import app.ixretro.presentation.ui.chatsetting.ChatDetailViewModel;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.chat.UpdateGroupUseCase;

import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;

import app.pelbebex.core.domain.user.BlockMemberUseCase;

import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase;

import app.pelbebex.core.domain.friend.UnblockMemberUseCase;

import app.pelbebex.core.domain.user.SyncGroupMemberUseCase;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

/**
 * Each call to create reads all seven provider fields and builds a new ChatDetailViewModel.
 */
public final class ChatDetailViewModelFactory implements ViewModelAssistedFactory<ChatDetailViewModel> {
  /**
   * Each provider field is final and assigned once in the constructor; none is read until create.
   */
  public final Provider<SyncGroupMemberUseCase> syncGroupMemberUseCaseProvider;

  public final Provider<ObserveGroupUseCase> observeGroupUseCaseProvider;

  public final Provider<BlockMemberUseCase> blockMemberUseCaseProvider;

  public final Provider<UnblockMemberUseCase> unblockMemberUseCaseProvider;

  public final Provider<UpdateGroupUseCase> updateGroupUseCaseProvider;

  public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;

  /**
   * Seventh and last provider, matching the seventh constructor parameter; its result goes just
   * before the SavedStateHandle.
   */
  public final Provider<ObserveGroupMemberUseCase> observerGroupMemberUseCaseProvider;

  public ChatDetailViewModelFactory(
      final Provider<SyncGroupMemberUseCase> syncGroupMemberUseCaseProvider,
      final Provider<ObserveGroupUseCase> observeGroupUseCaseProvider,
      final Provider<BlockMemberUseCase> blockMemberUseCaseProvider,
      final Provider<UnblockMemberUseCase> unblockMemberUseCaseProvider,
      final Provider<UpdateGroupUseCase> updateGroupUseCaseProvider,
      final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
      final Provider<ObserveGroupMemberUseCase> observerGroupMemberUseCaseProvider) {
    // Plain assignments with no null checks; a null provider fails only when create calls get on
    // it.
    this.syncGroupMemberUseCaseProvider = syncGroupMemberUseCaseProvider;
    this.observeGroupUseCaseProvider = observeGroupUseCaseProvider;
    this.blockMemberUseCaseProvider = blockMemberUseCaseProvider;
    this.unblockMemberUseCaseProvider = unblockMemberUseCaseProvider;
    this.updateGroupUseCaseProvider = updateGroupUseCaseProvider;
    this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
    this.observerGroupMemberUseCaseProvider = observerGroupMemberUseCaseProvider;
  }

  @Override
  public ChatDetailViewModel create(final SavedStateHandle defaultArgs) {
    // Java evaluates these arguments left to right, so the seven get calls run in field order, and
    // an exception from any one stops creation before ChatDetailViewModel's constructor runs.
    return new ChatDetailViewModel(
      syncGroupMemberUseCaseProvider.get(),
      observeGroupUseCaseProvider.get(),
      blockMemberUseCaseProvider.get(),
      unblockMemberUseCaseProvider.get(),
      updateGroupUseCaseProvider.get(),
      viewInteractionDelegateProvider.get(),
      observerGroupMemberUseCaseProvider.get(),
      defaultArgs);
  }
}
