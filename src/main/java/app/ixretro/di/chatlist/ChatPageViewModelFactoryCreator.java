/*
 * Static entry point that builds a ChatPageViewModelFactory from nine providers, passing them
 * through unchanged and in the same order. Parameter names here do not follow the types they
 * carry. Only position and declared type connect each one to a factory constructor parameter.
 */
package app.ixretro.di.chatlist;

import android.app.Application;

import app.chat.chatlist.mapper.GroupsToChatItemsMapper;

import app.pelbebex.core.data.storage.KeyValueStore;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase;
import app.pelbebex.core.domain.chat.ObserveGroupsUseCase;
import app.pelbebex.core.domain.chat.UpdateGroupUseCase;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import javax.inject.Provider;

public final class ChatPageViewModelFactoryCreator {
  public static ChatPageViewModelFactory create(
      Provider<ObserveGroupsUseCase> chatRepositoryProvider,
      Provider<GetSearchUserGroupMessageUseCase> messageProvider,
      Provider<UpdateGroupUseCase> pageProvider,
      Provider<DeleteGroupMessageUseCase> historyProvider,
      Provider<ViewInteractionDelegate> userRepositoryProvider,
      Provider<AddDirectGroupUseCase> sessionProvider,
      Provider<GroupsToChatItemsMapper> checkMoreProvider,
      Provider<KeyValueStore> networkProvider,
      Provider<Application> applicationProvider) {
    // All nine provider types differ, so passing two of them in swapped positions fails to compile
    // rather than miswiring.
    return new ChatPageViewModelFactory(chatRepositoryProvider, messageProvider, pageProvider, historyProvider, userRepositoryProvider, sessionProvider, checkMoreProvider, networkProvider, applicationProvider);
  }
}
