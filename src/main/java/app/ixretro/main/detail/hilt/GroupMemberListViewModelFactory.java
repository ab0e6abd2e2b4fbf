/*
 * Creates GroupMemberListViewModel objects. It reads its two use cases from providers on each
 * create call and passes the caller's SavedStateHandle as the last argument.
 */
package app.ixretro.main.detail.hilt;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.main.detail.GroupMemberListViewModel;

import javax.inject.Provider;

import app.pelbebex.core.domain.group.ObserveGroupMembersUseCase;

import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase;

public final class GroupMemberListViewModelFactory implements ViewModelAssistedFactory<GroupMemberListViewModel> {
    public final Provider<ObserveGroupMembersUseCase> observeGroupMembersUseCaseProvider;

    public final Provider<GetUserWithUserIdUseCase> getUserWithUserIdUseCaseProvider;

    public GroupMemberListViewModelFactory(
            Provider<ObserveGroupMembersUseCase> observeGroupMembersUseCaseProvider,
            Provider<GetUserWithUserIdUseCase> getUserWithUserIdUseCaseProvider) {
        this.observeGroupMembersUseCaseProvider = observeGroupMembersUseCaseProvider;
        this.getUserWithUserIdUseCaseProvider = getUserWithUserIdUseCaseProvider;
    }

    @Override
    public GroupMemberListViewModel create(SavedStateHandle savedStateHandle) {
        // Each call fetches fresh get() results, so every ViewModel gets what the providers yield
        // at that time. The order must match the constructor's.
        return new GroupMemberListViewModel(observeGroupMembersUseCaseProvider.get(),getUserWithUserIdUseCaseProvider.get(),savedStateHandle);
    }
}
