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
  public final Provider<SyncGroupMemberUseCase> chatProvider;

  public final Provider<ObserveGroupUseCase> membersProvider;

  public final Provider<BlockMemberUseCase> muteProvider;

  public final Provider<UnblockMemberUseCase> blockProvider;

  public final Provider<UpdateGroupUseCase> leaveProvider;

  public final Provider<ViewInteractionDelegate> userProvider;

  public final Provider<ObserveGroupMemberUseCase> reportProvider;

  public ChatDetailViewModelFactory(
      final Provider<SyncGroupMemberUseCase> chatProvider,
      final Provider<ObserveGroupUseCase> membersProvider,
      final Provider<BlockMemberUseCase> muteProvider,
      final Provider<UnblockMemberUseCase> blockProvider,
      final Provider<UpdateGroupUseCase> leaveProvider,
      final Provider<ViewInteractionDelegate> userProvider,
      final Provider<ObserveGroupMemberUseCase> reportProvider) {
    this.chatProvider = chatProvider;
    this.membersProvider = membersProvider;
    this.muteProvider = muteProvider;
    this.blockProvider = blockProvider;
    this.leaveProvider = leaveProvider;
    this.userProvider = userProvider;
    this.reportProvider = reportProvider;
  }

  @Override
  public ChatDetailViewModel create(final SavedStateHandle defaultArgs) {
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
