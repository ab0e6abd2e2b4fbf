/*
 * Static helper that builds a FriendSettingViewModelFactory from seven providers and forwards them
 * in the same order.
 */
package app.ixretro.di.friend.friendsetting;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;
import app.pelbebex.core.domain.user.BlockMemberUseCase;
import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase;
import app.pelbebex.core.domain.friend.UnblockMemberUseCase;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.user.RemoveContactUseCase;
import app.pelbebex.core.domain.user.GetDirectGroupIdUseCase;

public final class FriendSettingViewModelFactoryProvider {
    public static FriendSettingViewModelFactory create(Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider,
            Provider<BlockMemberUseCase> blockMemberUseCaseProvider,
            Provider<ObserveGroupMemberUseCase> friendRequestRepositoryProvider,
            Provider<RemoveContactUseCase> blockRepositoryProvider,
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<GetDirectGroupIdUseCase> profileRepositoryProvider,
            Provider<UnblockMemberUseCase> settingsRepositoryProvider) {
        // Arguments are matched by position and type, not by name. So
        // friendRequestRepositoryProvider becomes the group-member observer,
        // blockRepositoryProvider the remove-contact use case, profileRepositoryProvider the
        // direct-group-id use case, and settingsRepositoryProvider the unblock use case.
        return new FriendSettingViewModelFactory(deleteGroupMessageUseCaseProvider, blockMemberUseCaseProvider,
                friendRequestRepositoryProvider, blockRepositoryProvider, viewInteractionDelegateProvider,
                profileRepositoryProvider, settingsRepositoryProvider);
    }
}
