package app.ixretro.presentation.ui.chat.conversation.search.di;

import android.app.Application;

import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase;

import g.q.m0;

/**
 * Each call to a builds a new ConversationSearchViewModel, reading both provider fields at that
 * moment.
 */
public final class ConversationSearchViewModelFactory implements g.n.a.b<ConversationSearchViewModel> {
  public final m.b.a<GetSearchMessageWithGroupUseCase> searchRepositoryProvider;

  public final m.b.a<Application> applicationProvider;

  public ConversationSearchViewModelFactory(
      final m.b.a<GetSearchMessageWithGroupUseCase> searchRepositoryProvider,
      final m.b.a<Application> applicationProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConversationSearchViewModel a(final m0 defaultArgs) {
    // The argument order must match the constructor: use case, then defaultArgs, then Application.
    return new ConversationSearchViewModel(
      searchRepositoryProvider.get(),
      defaultArgs,
      applicationProvider.get());
  }
}
