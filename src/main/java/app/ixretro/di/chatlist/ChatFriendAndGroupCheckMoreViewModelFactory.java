/*
 * Creates ChatFriendAndGroupCheckMoreViewModel from two stored providers. Construction only keeps
 * the providers. Each create call pulls one value from each provider and passes them to the view
 * model constructor, the delegate first and then the AddDirectGroupUseCase.
 */
package app.ixretro.di.chatlist;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreViewModel;

import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import javax.inject.Provider;

/**
 * Builds ChatFriendAndGroupCheckMoreViewModel. Each provider's type, not its field name, decides
 * which constructor argument it feeds.
 */
public final class ChatFriendAndGroupCheckMoreViewModelFactory implements ViewModelAssistedFactory<ChatFriendAndGroupCheckMoreViewModel> {
  public final Provider<ViewInteractionDelegate> interactionDelegateProvider;

  public final Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider;

  public ChatFriendAndGroupCheckMoreViewModelFactory(
      Provider<ViewInteractionDelegate> interactionDelegateProvider,
      Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider) {
    this.interactionDelegateProvider = interactionDelegateProvider;
    this.addDirectGroupUseCaseProvider = addDirectGroupUseCaseProvider;
  }

  @Override
  public ChatFriendAndGroupCheckMoreViewModel create(SavedStateHandle viewModelLifecycle) {
    // Values are fetched at create time, not when the factory is built, so an early-built factory
    // still reads whatever the providers yield when the view model is first requested.
    return new ChatFriendAndGroupCheckMoreViewModel(interactionDelegateProvider.get(), addDirectGroupUseCaseProvider.get());
  }
}
