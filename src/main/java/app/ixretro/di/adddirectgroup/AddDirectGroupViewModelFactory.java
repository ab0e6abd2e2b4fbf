/*
 * Creates AddDirectGroupViewModel on demand from four injected providers. The constructor only
 * stores the providers, so nothing is fetched from them while the factory is being built. Each
 * create call asks every provider for a value once and passes the four values, in a fixed order,
 * to the view model constructor. Whether those values are new objects or shared ones depends on
 * how the providers were bound, not on this class.
 */
package app.ixretro.di.adddirectgroup;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.chat.adddirectgroup.AddDirectGroupViewModel;

import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import javax.inject.Provider;

public final class AddDirectGroupViewModelFactory implements ViewModelAssistedFactory<AddDirectGroupViewModel> {
  public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;

  public final Provider<SyncContactsUseCase> syncContactsUseCaseProvider;

  public final Provider<ObserveFriendsUseCase> observeFriendsUseCaseProvider;

  public final Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider;

  public AddDirectGroupViewModelFactory(
      Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
      Provider<SyncContactsUseCase> syncContactsUseCaseProvider,
      Provider<ObserveFriendsUseCase> observeFriendsUseCaseProvider,
      Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider) {
    this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
    this.syncContactsUseCaseProvider = syncContactsUseCaseProvider;
    this.observeFriendsUseCaseProvider = observeFriendsUseCaseProvider;
    this.addDirectGroupUseCaseProvider = addDirectGroupUseCaseProvider;
  }

  @Override
  public AddDirectGroupViewModel create(SavedStateHandle viewModelLifecycle) {
    // Argument order must match the view model constructor: ViewInteractionDelegate,
    // SyncContactsUseCase, ObserveFriendsUseCase, then AddDirectGroupUseCase.
    return new AddDirectGroupViewModel(viewInteractionDelegateProvider.get(), syncContactsUseCaseProvider.get(), observeFriendsUseCaseProvider.get(), addDirectGroupUseCaseProvider.get());
  }
}
