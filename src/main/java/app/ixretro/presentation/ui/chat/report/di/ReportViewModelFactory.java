package app.ixretro.presentation.ui.chat.report.di;

import app.ixretro.presentation.ui.chat.report.ReportViewModel;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.pelbebex.core.domain.chat.ReportGroupUseCase;

import app.report.ReportUserUseCase;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

/**
 * Each call to create builds a new ReportViewModel, reading all three provider fields at that moment.
 */
public final class ReportViewModelFactory implements ViewModelAssistedFactory<ReportViewModel> {
  public final Provider<ViewInteractionDelegate> chatRepositoryProvider;

  public final Provider<ReportUserUseCase> userRepositoryProvider;

  public final Provider<ReportGroupUseCase> reportRepositoryProvider;

  public ReportViewModelFactory(
      final Provider<ViewInteractionDelegate> chatRepositoryProvider,
      final Provider<ReportUserUseCase> userRepositoryProvider,
      final Provider<ReportGroupUseCase> reportRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public ReportViewModel create(final SavedStateHandle defaultArgs) {
    // The argument order must match the ReportViewModel constructor: the three provided values in
    // field order, then defaultArgs last.
    return new ReportViewModel(
      chatRepositoryProvider.get(),
      userRepositoryProvider.get(),
      reportRepositoryProvider.get(),
      defaultArgs);
  }
}
