/*
 * Static helper that forwards two providers, in order, into a new
 * ChatFriendAndGroupCheckMoreViewModelFactory.
 */
package app.ixretro.di.chatlist;

import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import javax.inject.Provider;

public final class ChatFriendAndGroupCheckMoreViewModelFactoryCreator {
  public static ChatFriendAndGroupCheckMoreViewModelFactory create(
      Provider<ViewInteractionDelegate> repositoryProvider,
      Provider<AddDirectGroupUseCase> sessionProvider) {
    // Slots line up by position and type: the delegate provider goes first and the use case
    // provider second.
    return new ChatFriendAndGroupCheckMoreViewModelFactory(repositoryProvider, sessionProvider);
  }
}
