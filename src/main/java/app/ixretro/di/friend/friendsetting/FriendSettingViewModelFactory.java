package app.ixretro.di.friend.friendsetting;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.main.friend.friendsetting.FriendSettingViewModel;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;
import app.pelbebex.core.domain.user.BlockMemberUseCase;
import app.pelbebex.core.domain.friend.FriendRequestRepository;
import app.pelbebex.core.domain.friend.SettingsRepository;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.user.BlockRepository;
import app.pelbebex.core.domain.user.ProfileRepository;

/**
 * Creates FriendSettingViewModel instances for Hilt. It keeps seven Providers and resolves none of
 * them until create is called.
 */
public final class FriendSettingViewModelFactory implements ViewModelAssistedFactory<FriendSettingViewModel> {
    public final Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider;
    public final Provider<BlockMemberUseCase> blockMemberUseCaseProvider;
    public final Provider<FriendRequestRepository> friendRequestRepositoryProvider;
    public final Provider<BlockRepository> blockRepositoryProvider;
    public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;
    public final Provider<SettingsRepository> settingsRepositoryProvider;

    public FriendSettingViewModelFactory(Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider,
            Provider<BlockMemberUseCase> blockMemberUseCaseProvider,
            Provider<FriendRequestRepository> friendRequestRepositoryProvider,
            Provider<BlockRepository> blockRepositoryProvider,
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<ProfileRepository> profileRepositoryProvider,
            Provider<SettingsRepository> settingsRepositoryProvider) {
        this.deleteGroupMessageUseCaseProvider = deleteGroupMessageUseCaseProvider;
        this.blockMemberUseCaseProvider = blockMemberUseCaseProvider;
        this.friendRequestRepositoryProvider = friendRequestRepositoryProvider;
        this.blockRepositoryProvider = blockRepositoryProvider;
        this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    /**
     * Calls get() on all seven Providers for each new ViewModel. Whether two ViewModels share an
     * instance depends on how each Provider is bound. Arguments must follow the
     * FriendSettingViewModel constructor's order, with the SavedStateHandle last. The handle is
     * passed through unchanged.
     */
    @Override
    public FriendSettingViewModel create(SavedStateHandle stateHandle) {
        return new FriendSettingViewModel(deleteGroupMessageUseCaseProvider.get(), blockMemberUseCaseProvider.get(),
                settingsRepositoryProvider.get(), profileRepositoryProvider.get(),
                viewInteractionDelegateProvider.get(), blockRepositoryProvider.get(),
                friendRequestRepositoryProvider.get(), stateHandle);
    }
}
