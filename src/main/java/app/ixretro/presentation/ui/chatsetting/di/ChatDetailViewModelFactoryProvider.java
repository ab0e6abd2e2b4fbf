/*
 * Static helper that turns seven providers into a new ChatDetailViewModelFactory on every call,
 * keeping no state of its own.
 */
package app.ixretro.presentation.ui.chatsetting.di;

import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.chat.UpdateGroupUseCase;

import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;

import app.pelbebex.core.domain.user.BlockMemberUseCase;

import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase;

import app.pelbebex.core.domain.friend.UnblockMemberUseCase;

import app.pelbebex.core.domain.user.SyncGroupMemberUseCase;

import javax.inject.Provider;

/**
 * Has no fields and only a static method, so calls from different threads share nothing here.
 */
public final class ChatDetailViewModelFactoryProvider {

  /**
   * Forwards all seven providers unchanged and in constructor order. None is read or checked here,
   * only later when the factory's create method runs.
   */
  public static ChatDetailViewModelFactory create(
      final Provider<SyncGroupMemberUseCase> chatProvider,
      final Provider<ObserveGroupUseCase> membersProvider,
      final Provider<BlockMemberUseCase> muteProvider,
      final Provider<UnblockMemberUseCase> blockProvider,
      final Provider<UpdateGroupUseCase> leaveProvider,
      final Provider<ViewInteractionDelegate> userProvider,
      final Provider<ObserveGroupMemberUseCase> reportProvider) {
    // Each call returns a distinct factory; a null provider passes through and fails only when
    // that factory's create calls get on it.
    return new ChatDetailViewModelFactory(chatProvider, membersProvider, muteProvider, blockProvider, leaveProvider, userProvider, reportProvider);
  }
}
