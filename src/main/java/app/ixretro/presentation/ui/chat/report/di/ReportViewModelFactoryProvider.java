package app.ixretro.presentation.ui.chat.report.di;

import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.chat.ReportGroupUseCase;

import app.report.ReportUserUseCase;

import javax.inject.Provider;

public final class ReportViewModelFactoryProvider {

  /**
   * Forwards the three providers unchanged and in constructor order. None is read or checked until
   * the factory's create method runs.
   */
  public static ReportViewModelFactory create(
      final Provider<ViewInteractionDelegate> chatRepositoryProvider,
      final Provider<ReportUserUseCase> userRepositoryProvider,
      final Provider<ReportGroupUseCase> reportRepositoryProvider) {
    return new ReportViewModelFactory(chatRepositoryProvider, userRepositoryProvider, reportRepositoryProvider);
  }
}
