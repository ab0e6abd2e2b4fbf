package app.ixretro.presentation.ui.chatsetting.di;

import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.chat.UpdateGroupUseCase;

import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;

import app.shared.core.domain.member.BlockMemberUseCase;

import app.shared.core.domain.member.FriendRequestRepository;

import app.shared.core.domain.member.SettingsRepository;

import app.shared.core.domain.member.SyncGroupMemberUseCase;

public final class ChatDetailViewModelFactoryProvider {

  /**
   * Forwards all seven providers unchanged and in constructor order. None is read or checked here,
   * only later when the factory's a method runs.
   */
  public static ChatDetailViewModelFactory create(
      final m.b.a<SyncGroupMemberUseCase> chatProvider,
      final m.b.a<ObserveGroupUseCase> membersProvider,
      final m.b.a<BlockMemberUseCase> muteProvider,
      final m.b.a<SettingsRepository> blockProvider,
      final m.b.a<UpdateGroupUseCase> leaveProvider,
      final m.b.a<ViewInteractionDelegate> userProvider,
      final m.b.a<FriendRequestRepository> reportProvider) {
    return new ChatDetailViewModelFactory(chatProvider, membersProvider, muteProvider, blockProvider, leaveProvider, userProvider, reportProvider);
  }
}
