package app.ixretro.di.chatlist;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAdnGroupCheckMoreViewModel;

import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import javax.inject.Provider;

/**
 * Builds ChatFriendAdnGroupCheckMoreViewModel. Each provider's type, not its field name, decides
 * which constructor argument it feeds.
 */
public final class ChatFriendAndGroupCheckMoreViewModelFactory implements ViewModelAssistedFactory<ChatFriendAdnGroupCheckMoreViewModel> {
  public final Provider<ViewInteractionDelegate> repositoryProvider;

  public final Provider<AddDirectGroupUseCase> sessionProvider;

  public ChatFriendAndGroupCheckMoreViewModelFactory(
      Provider<ViewInteractionDelegate> repositoryProvider,
      Provider<AddDirectGroupUseCase> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Resolves both providers on every call. The SavedStateHandle is unused.
   */
  @Override
  public ChatFriendAdnGroupCheckMoreViewModel create(SavedStateHandle viewModelLifecycle) {
    return new ChatFriendAdnGroupCheckMoreViewModel(repositoryProvider.get(), sessionProvider.get());
  }
}
