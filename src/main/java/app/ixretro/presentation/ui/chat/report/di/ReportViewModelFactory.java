package app.ixretro.presentation.ui.chat.report.di;

import app.valtedex.android.interceptor.ViewInteractionDelegate;

import app.shared.core.domain.chat.ReportRepository;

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

  public final Provider<ReportRepository> reportRepositoryProvider;

  public ReportViewModelFactory(
      final Provider<ViewInteractionDelegate> chatRepositoryProvider,
      final Provider<ReportUserUseCase> userRepositoryProvider,
      final Provider<ReportRepository> reportRepositoryProvider) {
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
