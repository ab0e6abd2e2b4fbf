/*
 * Creates ChatPageViewModel from nine providers it receives at construction and keeps unchanged.
 * Nothing is fetched from them until create runs. Each create call then calls get once on every
 * provider and passes the nine results to the view model constructor. The constructor parameter
 * list, the field list and the create argument list all follow one sequence.
 */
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
 * Builds ChatPageViewModel from nine providers. Field names such as pelbeBexPreferenceFeatureProvider and
 * groupsToChatItemsMapperProvider do not describe their types. The declared type decides which constructor slot
 * each one feeds.
 */
public final class ChatPageViewModelFactory implements ViewModelAssistedFactory<ChatPageViewModel> {
  /**
   * Supplies the first view model argument.
   */
  public final Provider<ObserveGroupsUseCase> observeGroupsUseCaseProvider;

  public final Provider<GetSearchUserGroupMessageUseCase> getSearchUserGroupMessageUseCaseProvider;

  public final Provider<UpdateGroupUseCase> updateGroupUseCaseProvider;

  public final Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider;

  public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;

  public final Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider;

  public final Provider<GroupsToChatItemsMapper> groupsToChatItemsMapperProvider;

  /**
   * Feeds the KeyValueStore slot, eighth in the view model constructor.
   */
  public final Provider<KeyValueStore> pelbeBexPreferenceFeatureProvider;

  /**
   * The Application instance becomes the ninth and last view model argument.
   */
  public final Provider<Application> applicationProvider;

  public ChatPageViewModelFactory(
      Provider<ObserveGroupsUseCase> observeGroupsUseCaseProvider,
      Provider<GetSearchUserGroupMessageUseCase> getSearchUserGroupMessageUseCaseProvider,
      Provider<UpdateGroupUseCase> updateGroupUseCaseProvider,
      Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider,
      Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
      Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider,
      Provider<GroupsToChatItemsMapper> groupsToChatItemsMapperProvider,
      Provider<KeyValueStore> pelbeBexPreferenceFeatureProvider,
      Provider<Application> applicationProvider) {
    // The constructor only stores references; no provider is invoked until create.
    this.observeGroupsUseCaseProvider = observeGroupsUseCaseProvider;
    this.getSearchUserGroupMessageUseCaseProvider = getSearchUserGroupMessageUseCaseProvider;
    this.updateGroupUseCaseProvider = updateGroupUseCaseProvider;
    this.deleteGroupMessageUseCaseProvider = deleteGroupMessageUseCaseProvider;
    this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
    this.addDirectGroupUseCaseProvider = addDirectGroupUseCaseProvider;
    this.groupsToChatItemsMapperProvider = groupsToChatItemsMapperProvider;
    this.pelbeBexPreferenceFeatureProvider = pelbeBexPreferenceFeatureProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChatPageViewModel create(SavedStateHandle viewModelLifecycle) {
    // Arguments must stay in ChatPageViewModel's constructor order: ObserveGroupsUseCase,
    // GetSearchUserGroupMessageUseCase, UpdateGroupUseCase, DeleteGroupMessageUseCase,
    // ViewInteractionDelegate, AddDirectGroupUseCase, GroupsToChatItemsMapper, KeyValueStore,
    // Application. Each get runs per create call, so the view model receives what the providers
    // yield when it is first requested.
    return new ChatPageViewModel(observeGroupsUseCaseProvider.get(), getSearchUserGroupMessageUseCaseProvider.get(), updateGroupUseCaseProvider.get(), deleteGroupMessageUseCaseProvider.get(), viewInteractionDelegateProvider.get(), addDirectGroupUseCaseProvider.get(), groupsToChatItemsMapperProvider.get(), pelbeBexPreferenceFeatureProvider.get(), applicationProvider.get());
  }
}
