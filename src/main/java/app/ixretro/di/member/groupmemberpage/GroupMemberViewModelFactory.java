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

/**
 * Creates GroupMemberViewModel instances for Hilt. It keeps six Providers and resolves none of
 * them until create is called.
 */
public final class GroupMemberViewModelFactory implements ViewModelAssistedFactory<GroupMemberViewModel> {
    public final Provider<ContactScope> contactScopeProvider;
    public final Provider<SyncContactsUseCase> chatRepositoryProvider;
    public final Provider<ObserveGroupMemberUseCase> groupRepositoryProvider;
    public final Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider;
    public final Provider<FetchSessionUseCase> fetchSessionUseCaseProvider;
    public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;

    public GroupMemberViewModelFactory(Provider<ContactScope> contactScopeProvider,
            Provider<SyncContactsUseCase> chatRepositoryProvider,
            Provider<ObserveGroupMemberUseCase> groupRepositoryProvider,
            Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider,
            Provider<FetchSessionUseCase> fetchSessionUseCaseProvider,
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider) {
        this.contactScopeProvider = contactScopeProvider;
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.groupRepositoryProvider = groupRepositoryProvider;
        this.addDirectGroupUseCaseProvider = addDirectGroupUseCaseProvider;
        this.fetchSessionUseCaseProvider = fetchSessionUseCaseProvider;
        this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
    }

    /**
     * Calls get() on all six Providers for each new ViewModel. Whether two ViewModels share an
     * instance depends on how each Provider is bound. Arguments must follow the
     * GroupMemberViewModel constructor's order, with the SavedStateHandle last.
     */
    @Override
    public GroupMemberViewModel create(SavedStateHandle stateHandle) {
        return new GroupMemberViewModel(contactScopeProvider.get(), chatRepositoryProvider.get(),
                groupRepositoryProvider.get(), addDirectGroupUseCaseProvider.get(), fetchSessionUseCaseProvider.get(),
                viewInteractionDelegateProvider.get(), stateHandle);
    }
}
