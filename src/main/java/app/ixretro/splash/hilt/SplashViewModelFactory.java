/*
 * Creates SplashViewModel objects, fetching both use cases from providers on each create call and
 * adding the caller's SavedStateHandle as the final argument.
 */
package app.ixretro.splash.hilt;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.launcher.SplashViewModel;

import javax.inject.Provider;

import app.pelbebex.core.domain.session.AutoLoginUseCase;

import app.pelbebex.core.domain.session.FetchSessionUseCase;

public final class SplashViewModelFactory implements ViewModelAssistedFactory<SplashViewModel> {
    public final Provider<FetchSessionUseCase> fetchSessionUseCaseProvider;

    public final Provider<AutoLoginUseCase> automaticallyLoginUseCaseProvider;

    public SplashViewModelFactory(
            Provider<FetchSessionUseCase> fetchSessionUseCaseProvider,
            Provider<AutoLoginUseCase> automaticallyLoginUseCaseProvider) {
        this.fetchSessionUseCaseProvider = fetchSessionUseCaseProvider;
        this.automaticallyLoginUseCaseProvider = automaticallyLoginUseCaseProvider;
    }

    @Override
    public SplashViewModel create(SavedStateHandle savedStateHandle) {
        // Argument order must match the SplashViewModel constructor. Each get() runs per
        // ViewModel, not once per factory.
        return new SplashViewModel(fetchSessionUseCaseProvider.get(),automaticallyLoginUseCaseProvider.get(),savedStateHandle);
    }
}
