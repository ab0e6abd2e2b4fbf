/*
 * Builds AddFriendViewModel instances through the assisted ViewModel factory contract of
 * androidx.hilt. Five providers are captured once at construction. Each create call draws one
 * object from every provider and passes them, with the SavedStateHandle the caller supplies, to
 * the view model constructor.
 */
package app.dialog;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.main.friend.addfriend.AddFriendViewModel;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;
import app.pelbebex.core.domain.friend.FetchMeUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.core.domain.user.SearchContactsUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsExcludeMeUseCase;

public final class AddFriendViewModelFactory implements ViewModelAssistedFactory<AddFriendViewModel> {
    public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;
    public final Provider<FetchMeUseCase> fetchMeUseCaseProvider;
    public final Provider<SearchContactsUseCase> searchContactsUseCaseProvider;
    public final Provider<SyncContactsUseCase> syncContactsUseCaseProvider;
    public final Provider<ObserveFriendsExcludeMeUseCase> observeFriendsExcludeMeUseCaseProvider;

    /**
     * The providers are only stored here, and none is invoked, so building the factory resolves no
     * dependency until create runs.
     */
    public AddFriendViewModelFactory(Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<FetchMeUseCase> fetchMeUseCaseProvider,
            Provider<SearchContactsUseCase> searchContactsUseCaseProvider,
            Provider<SyncContactsUseCase> syncContactsUseCaseProvider,
            Provider<ObserveFriendsExcludeMeUseCase> observeFriendsExcludeMeUseCaseProvider) {
        this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
        this.fetchMeUseCaseProvider = fetchMeUseCaseProvider;
        this.searchContactsUseCaseProvider = searchContactsUseCaseProvider;
        this.syncContactsUseCaseProvider = syncContactsUseCaseProvider;
        this.observeFriendsExcludeMeUseCaseProvider = observeFriendsExcludeMeUseCaseProvider;
    }

    @Override
    public AddFriendViewModel create(SavedStateHandle stateHandle) {
        // The arguments follow AddFriendViewModel's parameter order, not the field order, so the
        // observe, sync and search use cases arrive in the reverse of how they are stored. Each
        // call invokes get on every provider, so whether two view models share a use case depends
        // on how each provider is bound.
        return new AddFriendViewModel(viewInteractionDelegateProvider.get(), fetchMeUseCaseProvider.get(),
                observeFriendsExcludeMeUseCaseProvider.get(), syncContactsUseCaseProvider.get(),
                searchContactsUseCaseProvider.get(), stateHandle);
    }
}
