package app.ixretro.presentation.ui.chat.conversation.search.di;

import android.app.Application;

import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase;

import javax.inject.Provider;

public final class ConversationSearchViewModelFactoryProvider {

  /**
   * Forwards both providers unchanged. Nothing is read or checked until the factory's create method
   * runs.
   */
  public static ConversationSearchViewModelFactory create(
      final Provider<GetSearchMessageWithGroupUseCase> searchRepositoryProvider,
      final Provider<Application> applicationProvider) {
    return new ConversationSearchViewModelFactory(searchRepositoryProvider, applicationProvider);
  }
}
