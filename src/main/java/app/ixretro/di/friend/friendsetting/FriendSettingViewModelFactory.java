/*
 * Builds FriendSettingViewModel instances through the assisted ViewModel factory contract of
 * androidx.hilt. Seven use-case and delegate providers are kept from construction. Each create
 * call draws one object from every provider and hands them, with the caller's SavedStateHandle, to
 * the view model constructor.
 */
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

public final class FriendSettingViewModelFactory implements ViewModelAssistedFactory<FriendSettingViewModel> {
    public final Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider;
    public final Provider<BlockMemberUseCase> blockMemberUseCaseProvider;
    public final Provider<ObserveGroupMemberUseCase> observerGroupMemberUseCaseProvider;
    public final Provider<RemoveContactUseCase> removeContactUseCaseProvider;
    public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;
    public final Provider<GetDirectGroupIdUseCase> getDirectGroupIdUseCaseProvider;
    public final Provider<UnblockMemberUseCase> unblockMemberUseCaseProvider;

    /**
     * The constructor only stores the providers and calls none of them, so creating the factory
     * resolves no dependency.
     */
    public FriendSettingViewModelFactory(Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider,
            Provider<BlockMemberUseCase> blockMemberUseCaseProvider,
            Provider<ObserveGroupMemberUseCase> observerGroupMemberUseCaseProvider,
            Provider<RemoveContactUseCase> removeContactUseCaseProvider,
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<GetDirectGroupIdUseCase> getDirectGroupIdUseCaseProvider,
            Provider<UnblockMemberUseCase> unblockMemberUseCaseProvider) {
        this.deleteGroupMessageUseCaseProvider = deleteGroupMessageUseCaseProvider;
        this.blockMemberUseCaseProvider = blockMemberUseCaseProvider;
        this.observerGroupMemberUseCaseProvider = observerGroupMemberUseCaseProvider;
        this.removeContactUseCaseProvider = removeContactUseCaseProvider;
        this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
        this.getDirectGroupIdUseCaseProvider = getDirectGroupIdUseCaseProvider;
        this.unblockMemberUseCaseProvider = unblockMemberUseCaseProvider;
    }

    @Override
    public FriendSettingViewModel create(SavedStateHandle stateHandle) {
        // The arguments follow the view model's parameter order rather than the field order.
        // Unblock and direct-group-id come third and fourth, the interaction delegate fifth,
        // remove-contact sixth, and the group-member observer last before the handle. Each call
        // invokes get on all seven providers, so whether view models share a use case depends on
        // how each provider is bound.
        return new FriendSettingViewModel(deleteGroupMessageUseCaseProvider.get(), blockMemberUseCaseProvider.get(),
                unblockMemberUseCaseProvider.get(), getDirectGroupIdUseCaseProvider.get(),
                viewInteractionDelegateProvider.get(), removeContactUseCaseProvider.get(),
                observerGroupMemberUseCaseProvider.get(), stateHandle);
    }
}
