package app.ixretro.di.adddirectgroup;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.chat.adddirectgroup.AddDirectGroupViewModel;

import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import javax.inject.Provider;

/**
 * Builds AddDirectGroupViewModel from four providers. Each provider's declared type, not its field
 * name, decides which constructor argument it feeds.
 */
public final class AddDirectGroupViewModelFactory implements ViewModelAssistedFactory<AddDirectGroupViewModel> {
  public final Provider<ViewInteractionDelegate> repositoryProvider;

  public final Provider<SyncContactsUseCase> groupRepositoryProvider;

  public final Provider<ObserveFriendsUseCase> friendRepositoryProvider;

  public final Provider<AddDirectGroupUseCase> sessionProvider;

  public AddDirectGroupViewModelFactory(
      Provider<ViewInteractionDelegate> repositoryProvider,
      Provider<SyncContactsUseCase> groupRepositoryProvider,
      Provider<ObserveFriendsUseCase> friendRepositoryProvider,
      Provider<AddDirectGroupUseCase> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.friendRepositoryProvider = friendRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Calls get on every provider for each new ViewModel, so each dependency's scope decides whether
   * instances are shared. The SavedStateHandle is not passed on.
   */
  @Override
  public AddDirectGroupViewModel create(SavedStateHandle viewModelLifecycle) {
    return new AddDirectGroupViewModel(repositoryProvider.get(), groupRepositoryProvider.get(), friendRepositoryProvider.get(), sessionProvider.get());
  }
}
