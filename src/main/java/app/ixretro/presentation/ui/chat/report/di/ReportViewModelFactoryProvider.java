package app.ixretro.presentation.ui.chat.report.di;

import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.shared.core.domain.chat.ReportRepository;

import app.report.ReportUserUseCase;

public final class ReportViewModelFactoryProvider {

  /**
   * Forwards the three providers unchanged and in constructor order. None is read or checked until
   * the factory's a method runs.
   */
  public static ReportViewModelFactory create(
      final m.b.a<ViewInteractionDelegate> chatRepositoryProvider,
      final m.b.a<ReportUserUseCase> userRepositoryProvider,
      final m.b.a<ReportRepository> reportRepositoryProvider) {
    return new ReportViewModelFactory(chatRepositoryProvider, userRepositoryProvider, reportRepositoryProvider);
  }
}
