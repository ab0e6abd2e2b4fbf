package app.ixretro.di.friend.friendsetting;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;
import app.pelbebex.core.domain.user.BlockMemberUseCase;
import app.pelbebex.core.domain.friend.FriendRequestRepository;
import app.pelbebex.core.domain.friend.SettingsRepository;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.user.BlockRepository;
import app.pelbebex.core.domain.user.ProfileRepository;

public final class FriendSettingViewModelFactoryProvider {
    /**
     * Static entry point that wires seven Providers into a new FriendSettingViewModelFactory. The
     * parameter order mirrors the factory constructor, so adding or reordering a dependency means
     * changing both signatures and this call together.
     */
    public static FriendSettingViewModelFactory create(Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider,
            Provider<BlockMemberUseCase> blockMemberUseCaseProvider,
            Provider<FriendRequestRepository> friendRequestRepositoryProvider,
            Provider<BlockRepository> blockRepositoryProvider,
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<ProfileRepository> profileRepositoryProvider,
            Provider<SettingsRepository> settingsRepositoryProvider) {
        return new FriendSettingViewModelFactory(deleteGroupMessageUseCaseProvider, blockMemberUseCaseProvider,
                friendRequestRepositoryProvider, blockRepositoryProvider, viewInteractionDelegateProvider,
                profileRepositoryProvider, settingsRepositoryProvider);
    }
}
