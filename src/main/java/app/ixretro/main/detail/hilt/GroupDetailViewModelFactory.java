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

/**
 * Six providers, each read once per create call, so every new GroupDetailViewModel gets whatever
 * the providers hand out at that moment.
 */
public final class GroupDetailViewModelFactory implements ViewModelAssistedFactory<GroupDetailViewModel> {
    public final Provider<ViewInteractionDelegate> tokenProvider;

    public final Provider<ObserveGroupUseCase> groupRepositoryProvider;

    public final Provider<SyncGroupMembersUseCase> memberRepositoryProvider;

    public final Provider<ObserveGroupMembersUseCase> groupCacheProvider;

    public final Provider<UpdateGroupUseCase> memberCacheProvider;

    public final Provider<DeleteGroupMessageUseCase> settingsProvider;

    public GroupDetailViewModelFactory(
            Provider<ViewInteractionDelegate> tokenProvider,
            Provider<ObserveGroupUseCase> groupRepositoryProvider,
            Provider<SyncGroupMembersUseCase> memberRepositoryProvider,
            Provider<ObserveGroupMembersUseCase> groupCacheProvider,
            Provider<UpdateGroupUseCase> memberCacheProvider,
            Provider<DeleteGroupMessageUseCase> settingsProvider) {
        this.tokenProvider = tokenProvider;
        this.groupRepositoryProvider = groupRepositoryProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.groupCacheProvider = groupCacheProvider;
        this.memberCacheProvider = memberCacheProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public GroupDetailViewModel create(SavedStateHandle savedStateHandle) {
        // Argument order must match the GroupDetailViewModel constructor, and the saved-state
        // handle stays last.
        return new GroupDetailViewModel(tokenProvider.get(),groupRepositoryProvider.get(),memberRepositoryProvider.get(),groupCacheProvider.get(),memberCacheProvider.get(),settingsProvider.get(),savedStateHandle);
    }
}
