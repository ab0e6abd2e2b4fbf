package app.ixretro.di.friend.friendsetting;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.main.friend.friendsetting.FriendSettingViewModel;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;
import app.pelbebex.core.domain.user.BlockMemberUseCase;
import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase;
import app.pelbebex.core.domain.friend.UnblockMemberUseCase;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.user.RemoveContactUseCase;
import app.pelbebex.core.domain.user.GetDirectGroupIdUseCase;

/**
 * Creates FriendSettingViewModel instances for Hilt. It keeps seven Providers and resolves none of
 * them until create is called.
 */
public final class FriendSettingViewModelFactory implements ViewModelAssistedFactory<FriendSettingViewModel> {
    public final Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider;
    public final Provider<BlockMemberUseCase> blockMemberUseCaseProvider;
    public final Provider<ObserveGroupMemberUseCase> friendRequestRepositoryProvider;
    public final Provider<RemoveContactUseCase> blockRepositoryProvider;
    public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;
    public final Provider<GetDirectGroupIdUseCase> profileRepositoryProvider;
    public final Provider<UnblockMemberUseCase> settingsRepositoryProvider;

    public FriendSettingViewModelFactory(Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider,
            Provider<BlockMemberUseCase> blockMemberUseCaseProvider,
            Provider<ObserveGroupMemberUseCase> friendRequestRepositoryProvider,
            Provider<RemoveContactUseCase> blockRepositoryProvider,
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<GetDirectGroupIdUseCase> profileRepositoryProvider,
            Provider<UnblockMemberUseCase> settingsRepositoryProvider) {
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
