package app.ixretro.presentation.ui.chat.conversation.search.di;

import android.app.Application;

import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase;

public final class ConversationSearchViewModelFactoryProvider {

  /**
   * Forwards both providers unchanged. Nothing is read or checked until the factory's a method
   * runs.
   */
  public static ConversationSearchViewModelFactory create(
      final m.b.a<GetSearchMessageWithGroupUseCase> searchRepositoryProvider,
      final m.b.a<Application> applicationProvider) {
    return new ConversationSearchViewModelFactory(searchRepositoryProvider, applicationProvider);
  }
}
