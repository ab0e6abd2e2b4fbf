package app.ixretro.di.chatlist;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.chat.chatlist.ChatPageViewModel;

import app.chat.chatlist.mapper.GroupsToChatItemsMapper;

import app.pelbebex.core.data.storage.KeyValueStore;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase;
import app.pelbebex.core.domain.chat.ObserveGroupsUseCase;
import app.pelbebex.core.domain.chat.UpdateGroupUseCase;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import javax.inject.Provider;

/**
 * Builds ChatPageViewModel from nine providers. Field names such as networkProvider and
 * checkMoreProvider do not describe their types. The declared type decides which constructor slot
 * each one feeds.
 */
public final class ChatPageViewModelFactory implements ViewModelAssistedFactory<ChatPageViewModel> {
  public final Provider<ObserveGroupsUseCase> chatRepositoryProvider;

  public final Provider<GetSearchUserGroupMessageUseCase> messageProvider;

  public final Provider<UpdateGroupUseCase> pageProvider;

  public final Provider<DeleteGroupMessageUseCase> historyProvider;

  public final Provider<ViewInteractionDelegate> userRepositoryProvider;

  public final Provider<AddDirectGroupUseCase> sessionProvider;

  public final Provider<GroupsToChatItemsMapper> checkMoreProvider;

  public final Provider<KeyValueStore> networkProvider;

  public final Provider<Application> applicationProvider;

  public ChatPageViewModelFactory(
      Provider<ObserveGroupsUseCase> chatRepositoryProvider,
      Provider<GetSearchUserGroupMessageUseCase> messageProvider,
      Provider<UpdateGroupUseCase> pageProvider,
      Provider<DeleteGroupMessageUseCase> historyProvider,
      Provider<ViewInteractionDelegate> userRepositoryProvider,
      Provider<AddDirectGroupUseCase> sessionProvider,
      Provider<GroupsToChatItemsMapper> checkMoreProvider,
      Provider<KeyValueStore> networkProvider,
      Provider<Application> applicationProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.messageProvider = messageProvider;
    this.pageProvider = pageProvider;
    this.historyProvider = historyProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.checkMoreProvider = checkMoreProvider;
    this.networkProvider = networkProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Argument order must match the ChatPageViewModel constructor: observe groups, search, update,
   * delete, interaction delegate, add group, mapper, key-value store, application. Every call
   * resolves all nine providers again. The SavedStateHandle is not forwarded.
   */
  @Override
  public ChatPageViewModel create(SavedStateHandle viewModelLifecycle) {
    return new ChatPageViewModel(chatRepositoryProvider.get(), messageProvider.get(), pageProvider.get(), historyProvider.get(), userRepositoryProvider.get(), sessionProvider.get(), checkMoreProvider.get(), networkProvider.get(), applicationProvider.get());
  }
}
