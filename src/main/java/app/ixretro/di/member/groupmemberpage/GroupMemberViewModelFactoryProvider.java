/*
 * Static helper that builds a GroupMemberViewModelFactory from six providers and forwards them
 * unchanged and in order.
 */
package app.ixretro.di.member.groupmemberpage;

import javax.inject.Provider;

import app.valtedex.android.interceptor.ViewInteractionDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.session.FetchSessionUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.core.domain.user.ContactScope;
import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase;

public final class GroupMemberViewModelFactoryProvider {
    public static GroupMemberViewModelFactory create(Provider<ContactScope> contactScopeProvider,
            Provider<SyncContactsUseCase> chatRepositoryProvider,
            Provider<ObserveGroupMemberUseCase> groupRepositoryProvider,
            Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider,
            Provider<FetchSessionUseCase> fetchSessionUseCaseProvider,
            Provider<ViewInteractionDelegate> viewInteractionDelegateProvider) {
        // Arguments are matched by position and type, not by name. So contactScopeProvider fills
        // addToContactsUseCaseProvider, chatRepositoryProvider fills the sync-contacts field, and
        // groupRepositoryProvider fills the group-member observer field.
        return new GroupMemberViewModelFactory(contactScopeProvider, chatRepositoryProvider, groupRepositoryProvider,
                addDirectGroupUseCaseProvider, fetchSessionUseCaseProvider, viewInteractionDelegateProvider);
    }
}
