/*
 * Static helper building a GroupMemberListViewModelFactory. Its two providers pass on by position,
 * so the first must supply ObserveGroupMembersUseCase and the second GetUserWithUserIdUseCase.
 */
package app.ixretro.main.detail.hilt;

import javax.inject.Provider;

import app.pelbebex.core.domain.group.ObserveGroupMembersUseCase;

import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase;

public final class GroupMemberListViewModelFactoryCreator {
    public static GroupMemberListViewModelFactory create(
            Provider<ObserveGroupMembersUseCase> groupCacheProvider,
            Provider<GetUserWithUserIdUseCase> memberRepositoryProvider) {
        return new GroupMemberListViewModelFactory(groupCacheProvider,memberRepositoryProvider);
    }
}
