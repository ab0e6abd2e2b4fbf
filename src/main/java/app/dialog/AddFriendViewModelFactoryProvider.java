/*
 * Static helper that builds an AddFriendViewModelFactory from five providers and forwards them
 * unchanged.
 */
package app.dialog;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;
import app.pelbebex.core.domain.friend.FetchMeUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.core.domain.user.SearchContactsUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsExcludeMeUseCase;

public final class AddFriendViewModelFactoryProvider {
    public static AddFriendViewModelFactory create(Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<FetchMeUseCase> friendRepositoryProvider,
            Provider<SearchContactsUseCase> notificationRepositoryProvider,
            Provider<SyncContactsUseCase> chatRepositoryProvider,
            Provider<ObserveFriendsExcludeMeUseCase> observeFriendsExcludeMeUseCaseProvider) {
        // Arguments are matched by position and type, not by parameter name. So
        // friendRepositoryProvider fills fetchMeUseCaseProvider, notificationRepositoryProvider
        // fills searchContactsUseCaseProvider, and chatRepositoryProvider fills
        // syncContactsUseCaseProvider.
        return new AddFriendViewModelFactory(viewInteractionDelegateProvider, friendRepositoryProvider,
                notificationRepositoryProvider, chatRepositoryProvider, observeFriendsExcludeMeUseCaseProvider);
    }
}
