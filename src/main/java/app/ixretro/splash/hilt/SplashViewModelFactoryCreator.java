/*
 * Static helper making a SplashViewModelFactory. Arguments go through by position, so the first
 * must supply FetchSessionUseCase and the second AutoLoginUseCase.
 */
package app.ixretro.splash.hilt;

import javax.inject.Provider;

import app.pelbebex.core.domain.session.AutoLoginUseCase;

import app.pelbebex.core.domain.session.FetchSessionUseCase;

public final class SplashViewModelFactoryCreator {
    public static SplashViewModelFactory create(
            Provider<FetchSessionUseCase> userRepositoryProvider,
            Provider<AutoLoginUseCase> settingsRepositoryProvider) {
        return new SplashViewModelFactory(userRepositoryProvider,settingsRepositoryProvider);
    }
}
