/*
 * Assisted factory that combines two injected providers with the SavedStateHandle given at
 * creation time to build ConversationSearchViewModel.
 */
package app.ixretro.presentation.ui.chat.conversation.search.di;

import android.app.Application;

import app.ixretro.presentation.ui.chat.conversation.search.ConversationSearchViewModel;
import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

/**
 * Each call to create builds a new ConversationSearchViewModel, reading both provider fields at that
 * moment.
 */
public final class ConversationSearchViewModelFactory implements ViewModelAssistedFactory<ConversationSearchViewModel> {
  public final Provider<GetSearchMessageWithGroupUseCase> searchUseCaseProvider;

  public final Provider<Application> applicationProvider;

  /**
   * Only stores the providers; no get call happens here, so nothing is built until create runs.
   */
  public ConversationSearchViewModelFactory(
      final Provider<GetSearchMessageWithGroupUseCase> searchUseCaseProvider,
      final Provider<Application> applicationProvider) {
    this.searchUseCaseProvider = searchUseCaseProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConversationSearchViewModel create(final SavedStateHandle defaultArgs) {
    // Arguments go in constructor order, with the caller's SavedStateHandle placed between the use
    // case and the Application.
    return new ConversationSearchViewModel(
      searchUseCaseProvider.get(),
      defaultArgs,
      applicationProvider.get());
  }
}
