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

/**
 * Holds Providers rather than instances, so dependencies are fetched only when a ViewModel is
 * actually built.
 */
public final class AddFriendViewModelFactory implements ViewModelAssistedFactory<AddFriendViewModel> {
    public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;
    public final Provider<FetchMeUseCase> friendRepositoryProvider;
    public final Provider<SearchContactsUseCase> notificationRepositoryProvider;
    public final Provider<SyncContactsUseCase> chatRepositoryProvider;
    public final Provider<ObserveFriendsExcludeMeUseCase> observeFriendsExcludeMeUseCaseProvider;

    public AddFriendViewModelFactory(Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<FetchMeUseCase> friendRepositoryProvider,
            Provider<SearchContactsUseCase> notificationRepositoryProvider,
            Provider<SyncContactsUseCase> chatRepositoryProvider,
            Provider<ObserveFriendsExcludeMeUseCase> observeFriendsExcludeMeUseCaseProvider) {
        this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
        this.friendRepositoryProvider = friendRepositoryProvider;
        this.notificationRepositoryProvider = notificationRepositoryProvider;
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.observeFriendsExcludeMeUseCaseProvider = observeFriendsExcludeMeUseCaseProvider;
    }

    /**
     * Calls get() on every Provider for each new ViewModel. Whether two ViewModels share an
     * instance depends on how each Provider is bound. Arguments must follow the AddFriendViewModel
     * constructor's order, with the SavedStateHandle last.
     */
    @Override
    public AddFriendViewModel create(SavedStateHandle stateHandle) {
        return new AddFriendViewModel(viewInteractionDelegateProvider.get(), friendRepositoryProvider.get(),
                observeFriendsExcludeMeUseCaseProvider.get(), chatRepositoryProvider.get(),
                notificationRepositoryProvider.get(), stateHandle);
    }
}
