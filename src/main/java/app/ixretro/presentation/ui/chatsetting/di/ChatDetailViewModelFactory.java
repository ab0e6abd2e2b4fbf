package app.ixretro.presentation.ui.chatsetting.di;

import app.ixretro.presentation.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.chat.UpdateGroupUseCase;

import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;

import app.shared.core.domain.member.BlockMemberUseCase;

import app.shared.core.domain.member.FriendRequestRepository;

import app.shared.core.domain.member.SettingsRepository;

import app.shared.core.domain.member.SyncGroupMemberUseCase;

import g.q.m0;

/**
 * Each call to a reads all seven provider fields and builds a new ChatDetailViewModel.
 */
public final class ChatDetailViewModelFactory implements g.n.a.b<ChatDetailViewModel> {
  public final m.b.a<SyncGroupMemberUseCase> chatProvider;

  public final m.b.a<ObserveGroupUseCase> membersProvider;

  public final m.b.a<BlockMemberUseCase> muteProvider;

  public final m.b.a<SettingsRepository> blockProvider;

  public final m.b.a<UpdateGroupUseCase> leaveProvider;

  public final m.b.a<ViewInteractionDelegate> userProvider;

  public final m.b.a<FriendRequestRepository> reportProvider;

  public ChatDetailViewModelFactory(
      final m.b.a<SyncGroupMemberUseCase> chatProvider,
      final m.b.a<ObserveGroupUseCase> membersProvider,
      final m.b.a<BlockMemberUseCase> muteProvider,
      final m.b.a<SettingsRepository> blockProvider,
      final m.b.a<UpdateGroupUseCase> leaveProvider,
      final m.b.a<ViewInteractionDelegate> userProvider,
      final m.b.a<FriendRequestRepository> reportProvider) {
    this.chatProvider = chatProvider;
    this.membersProvider = membersProvider;
    this.muteProvider = muteProvider;
    this.blockProvider = blockProvider;
    this.leaveProvider = leaveProvider;
    this.userProvider = userProvider;
    this.reportProvider = reportProvider;
  }

  @Override
  public ChatDetailViewModel a(final m0 defaultArgs) {
    // Arguments follow field order with defaultArgs last. This order has to match the
    // ChatDetailViewModel constructor parameter by parameter, so match by type when changing it.
    return new ChatDetailViewModel(
      chatProvider.get(),
      membersProvider.get(),
      muteProvider.get(),
      blockProvider.get(),
      leaveProvider.get(),
      userProvider.get(),
      reportProvider.get(),
      defaultArgs);
  }
}
