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

/**
 * Supplies MainActivityViewModel with five dependencies. Each provider is read once per create
 * call, not when the factory is built.
 */
public final class MainActivityViewModelFactory implements ViewModelAssistedFactory<MainActivityViewModel> {
    public final Provider<ViewInteractionDelegate> tokenProvider;

    public final Provider<SyncGroupsUseCase> userProvider;

    public final Provider<PostNotificationTokenUseCase> configProvider;

    public final Provider<RefreshSessionStateUseCase> groupProvider;

    public final Provider<ObserveGroupLeftUseCase> memberProvider;

    public MainActivityViewModelFactory(
            Provider<ViewInteractionDelegate> tokenProvider,
            Provider<SyncGroupsUseCase> userProvider,
            Provider<PostNotificationTokenUseCase> configProvider,
            Provider<RefreshSessionStateUseCase> groupProvider,
            Provider<ObserveGroupLeftUseCase> memberProvider) {
        this.tokenProvider = tokenProvider;
        this.userProvider = userProvider;
        this.configProvider = configProvider;
        this.groupProvider = groupProvider;
        this.memberProvider = memberProvider;
    }

    @Override
    public MainActivityViewModel create(SavedStateHandle savedStateHandle) {
        // Order must match the MainActivityViewModel constructor: delegate, group sync, token
        // post, groups, chat flow, then the saved-state handle last.
        return new MainActivityViewModel(tokenProvider.get(),userProvider.get(),configProvider.get(),groupProvider.get(),memberProvider.get(),savedStateHandle);
    }
}
