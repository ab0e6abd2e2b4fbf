/*
 * Creates GroupDetailViewModel instances for Hilt's assisted ViewModel factory. It pulls six
 * dependencies from providers at creation time and appends the caller's SavedStateHandle. The
 * providers are its only state, so one factory can serve any number of ViewModels.
 */
package app.ixretro.main.detail.hilt;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.main.detail.GroupDetailViewModel;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;

import app.pelbebex.core.domain.chat.UpdateGroupUseCase;

import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;

import app.pelbebex.core.domain.group.SyncGroupMembersUseCase;

import app.pelbebex.core.domain.group.ObserveGroupMembersUseCase;

public final class GroupDetailViewModelFactory implements ViewModelAssistedFactory<GroupDetailViewModel> {
    /**
     * None of these providers is read in the constructor. Each is resolved only when create runs,
     * once per ViewModel.
     */
    public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;

    public final Provider<ObserveGroupUseCase> observeGroupInfoUseCaseProvider;

    public final Provider<SyncGroupMembersUseCase> syncGroupMembersUseCaseProvider;

    public final Provider<ObserveGroupMembersUseCase> observeGroupMembersUseCaseProvider;

    public final Provider<UpdateGroupUseCase> updateGroupUseCaseProvider;

    public final Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider;

    public GroupDetailViewModelFactory(
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
            Provider<ObserveGroupUseCase> observeGroupInfoUseCaseProvider,
            Provider<SyncGroupMembersUseCase> syncGroupMembersUseCaseProvider,
            Provider<ObserveGroupMembersUseCase> observeGroupMembersUseCaseProvider,
            Provider<UpdateGroupUseCase> updateGroupUseCaseProvider,
            Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider) {
        // Stored exactly as given with no null check, so a null provider only fails once create
        // calls it.
        this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
        this.observeGroupInfoUseCaseProvider = observeGroupInfoUseCaseProvider;
        this.syncGroupMembersUseCaseProvider = syncGroupMembersUseCaseProvider;
        this.observeGroupMembersUseCaseProvider = observeGroupMembersUseCaseProvider;
        this.updateGroupUseCaseProvider = updateGroupUseCaseProvider;
        this.deleteGroupMessageUseCaseProvider = deleteGroupMessageUseCaseProvider;
    }

    @Override
    public GroupDetailViewModel create(SavedStateHandle savedStateHandle) {
        // Argument order must match the GroupDetailViewModel constructor, with the
        // SavedStateHandle last. Each get() returns whatever its binding supplies at that moment,
        // a new or shared instance depending on its scope.
        return new GroupDetailViewModel(viewInteractionDelegateProvider.get(),observeGroupInfoUseCaseProvider.get(),syncGroupMembersUseCaseProvider.get(),observeGroupMembersUseCaseProvider.get(),updateGroupUseCaseProvider.get(),deleteGroupMessageUseCaseProvider.get(),savedStateHandle);
    }
}
