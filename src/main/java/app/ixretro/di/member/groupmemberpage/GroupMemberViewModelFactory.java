/*
 * Builds GroupMemberViewModel instances through the assisted ViewModel factory contract of
 * androidx.hilt. Six providers captured at construction are each asked for one object per create
 * call. Those objects, plus the caller's SavedStateHandle, go to the view model constructor in the
 * same order the fields are declared.
 */
package app.ixretro.di.member.groupmemberpage;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.main.member.groupmemberpage.GroupMemberViewModel;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.session.FetchSessionUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.core.domain.user.ContactScope;
import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase;

public final class GroupMemberViewModelFactory implements ViewModelAssistedFactory<GroupMemberViewModel> {
    /**
     * Supplies the ContactScope that is passed as the view model's first argument.
     */
    public final Provider<ContactScope> addToContactsUseCaseProvider;
    public final Provider<SyncContactsUseCase> syncContactsUseCaseProvider;
    /**
     * Supplies the ObserveGroupMemberUseCase that is passed as the view model's third argument.
     */
    public final Provider<ObserveGroupMemberUseCase> observableUserUseCaseProvider;
    public final Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider;
    public final Provider<FetchSessionUseCase> fetchSessionUseCaseProvider;
    public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;

    /**
     * The constructor only stores the providers, so no dependency is resolved until create is
     * called.
     */
    public GroupMemberViewModelFactory(Provider<ContactScope> addToContactsUseCaseProvider,
            Provider<SyncContactsUseCase> syncContactsUseCaseProvider,
            Provider<ObserveGroupMemberUseCase> observableUserUseCaseProvider,
            Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider,
            Provider<FetchSessionUseCase> fetchSessionUseCaseProvider,
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider) {
        this.addToContactsUseCaseProvider = addToContactsUseCaseProvider;
        this.syncContactsUseCaseProvider = syncContactsUseCaseProvider;
        this.observableUserUseCaseProvider = observableUserUseCaseProvider;
        this.addDirectGroupUseCaseProvider = addDirectGroupUseCaseProvider;
        this.fetchSessionUseCaseProvider = fetchSessionUseCaseProvider;
        this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
    }

    @Override
    public GroupMemberViewModel create(SavedStateHandle stateHandle) {
        // Each call invokes get on every provider, so whether two view models share a use case
        // depends on how each provider is bound. The stateHandle is forwarded untouched as the
        // last argument.
        return new GroupMemberViewModel(addToContactsUseCaseProvider.get(), syncContactsUseCaseProvider.get(),
                observableUserUseCaseProvider.get(), addDirectGroupUseCaseProvider.get(), fetchSessionUseCaseProvider.get(),
                viewInteractionDelegateProvider.get(), stateHandle);
    }
}
