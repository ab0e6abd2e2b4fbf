/*
 * Builds MainActivityViewModel instances for Hilt's assisted ViewModel factory. It reads five
 * dependencies from providers at creation time and passes the caller's SavedStateHandle last. The
 * providers are the factory's only state.
 */
package app.ixretro.main.hilt;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.main.MainActivityViewModel;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.session.RefreshSessionStateUseCase;

import app.pelbebex.core.domain.chat.ObserveGroupLeftUseCase;

import app.pelbebex.core.domain.chat.SyncGroupsUseCase;

import app.push.token.PostNotificationTokenUseCase;

public final class MainActivityViewModelFactory implements ViewModelAssistedFactory<MainActivityViewModel> {
    /**
     * Providers are stored unread, so each dependency is resolved anew on every create call.
     */
    public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;

    public final Provider<SyncGroupsUseCase> syncGroupsUseCaseProvider;

    public final Provider<PostNotificationTokenUseCase> postNotificationTokenUseCaseProvider;

    public final Provider<RefreshSessionStateUseCase> refreshSessionStateUseCaseProvider;

    public final Provider<ObserveGroupLeftUseCase> observeGroupLeftUseCaseProvider;

    public MainActivityViewModelFactory(
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<SyncGroupsUseCase> syncGroupsUseCaseProvider,
            Provider<PostNotificationTokenUseCase> postNotificationTokenUseCaseProvider,
            Provider<RefreshSessionStateUseCase> refreshSessionStateUseCaseProvider,
            Provider<ObserveGroupLeftUseCase> observeGroupLeftUseCaseProvider) {
        this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
        this.syncGroupsUseCaseProvider = syncGroupsUseCaseProvider;
        this.postNotificationTokenUseCaseProvider = postNotificationTokenUseCaseProvider;
        this.refreshSessionStateUseCaseProvider = refreshSessionStateUseCaseProvider;
        this.observeGroupLeftUseCaseProvider = observeGroupLeftUseCaseProvider;
    }

    @Override
    public MainActivityViewModel create(SavedStateHandle savedStateHandle) {
        // Order must match the MainActivityViewModel constructor, with the SavedStateHandle last.
        // Each get() returns whatever its binding currently supplies, which may be new or shared
        // depending on scope.
        return new MainActivityViewModel(viewInteractionDelegateProvider.get(),syncGroupsUseCaseProvider.get(),postNotificationTokenUseCaseProvider.get(),refreshSessionStateUseCaseProvider.get(),observeGroupLeftUseCaseProvider.get(),savedStateHandle);
    }
}
