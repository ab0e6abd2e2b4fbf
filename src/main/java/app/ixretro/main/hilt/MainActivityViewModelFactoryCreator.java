/*
 * Static helper that builds a MainActivityViewModelFactory from five providers.
 */
package app.ixretro.main.hilt;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.session.RefreshSessionStateUseCase;

import app.pelbebex.core.domain.chat.ObserveGroupLeftUseCase;

import app.pelbebex.core.domain.chat.SyncGroupsUseCase;

import app.push.token.PostNotificationTokenUseCase;

public final class MainActivityViewModelFactoryCreator {
    public static MainActivityViewModelFactory create(
            Provider<ViewInteractionDelegate> tokenProvider,
            Provider<SyncGroupsUseCase> userProvider,
            Provider<PostNotificationTokenUseCase> configProvider,
            Provider<RefreshSessionStateUseCase> groupProvider,
            Provider<ObserveGroupLeftUseCase> memberProvider) {
        // Providers are forwarded only by position, regardless of their parameter names. The first
        // feeds ViewInteractionDelegate and the last feeds ObserveGroupLeftUseCase, per their
        // declared types.
        return new MainActivityViewModelFactory(tokenProvider,userProvider,configProvider,groupProvider,memberProvider);
    }
}
