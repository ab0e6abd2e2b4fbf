package app.ixretro.presentation.ui.chat.report.di;

import app.ixretro.presentation.interceptor.ViewInteractionDelegate;

import app.shared.core.domain.chat.ReportRepository;

import app.report.ReportUserUseCase;

import g.q.m0;

/**
 * Each call to a builds a new ReportViewModel, reading all three provider fields at that moment.
 */
public final class ReportViewModelFactory implements g.n.a.b<ReportViewModel> {
  public final m.b.a<ViewInteractionDelegate> chatRepositoryProvider;

  public final m.b.a<ReportUserUseCase> userRepositoryProvider;

  public final m.b.a<ReportRepository> reportRepositoryProvider;

  public ReportViewModelFactory(
      final m.b.a<ViewInteractionDelegate> chatRepositoryProvider,
      final m.b.a<ReportUserUseCase> userRepositoryProvider,
      final m.b.a<ReportRepository> reportRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public ReportViewModel a(final m0 defaultArgs) {
    // The argument order must match the ReportViewModel constructor: the three provided values in
    // field order, then defaultArgs last.
    return new ReportViewModel(
      chatRepositoryProvider.get(),
      userRepositoryProvider.get(),
      reportRepositoryProvider.get(),
      defaultArgs);
  }
}
