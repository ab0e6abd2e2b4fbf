/*
 * Static helper that builds a GroupDetailViewModelFactory from six providers.
 */
package app.ixretro.main.detail.hilt;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;

import app.pelbebex.core.domain.chat.UpdateGroupUseCase;

import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;

import app.pelbebex.core.domain.group.SyncGroupMembersUseCase;

import app.pelbebex.core.domain.group.ObserveGroupMembersUseCase;

public final class GroupDetailViewModelFactoryCreator {
    public static GroupDetailViewModelFactory create(
            Provider<ViewInteractionDelegate> tokenProvider,
            Provider<ObserveGroupUseCase> groupRepositoryProvider,
            Provider<SyncGroupMembersUseCase> memberRepositoryProvider,
            Provider<ObserveGroupMembersUseCase> groupCacheProvider,
            Provider<UpdateGroupUseCase> memberCacheProvider,
            Provider<DeleteGroupMessageUseCase> settingsProvider) {
        // Arguments are forwarded purely by position, so parameter names play no part. The first
        // provider feeds ViewInteractionDelegate and the sixth feeds DeleteGroupMessageUseCase, as
        // their declared types show.
        return new GroupDetailViewModelFactory(tokenProvider,groupRepositoryProvider,memberRepositoryProvider,groupCacheProvider,memberCacheProvider,settingsProvider);
    }
}
