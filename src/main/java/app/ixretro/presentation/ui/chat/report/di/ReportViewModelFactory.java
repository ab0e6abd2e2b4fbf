/*
 * Assisted factory that builds ReportViewModel from three injected providers and the
 * SavedStateHandle supplied when the ViewModel is created.
 */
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
  /**
   * The three provider fields are set once in the constructor and not called there; each create
   * calls get on them.
   */
  public final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider;

  public final Provider<ReportUserUseCase> reportUserUseCaseProvider;

  public final Provider<ReportGroupUseCase> reportGroupUseCaseProvider;

  public ReportViewModelFactory(
      final Provider<ViewInteractionDelegate> viewInteractionDelegateProvider,
      final Provider<ReportUserUseCase> reportUserUseCaseProvider,
      final Provider<ReportGroupUseCase> reportGroupUseCaseProvider) {
    this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
    this.reportUserUseCaseProvider = reportUserUseCaseProvider;
    this.reportGroupUseCaseProvider = reportGroupUseCaseProvider;
  }

  @Override
  public ReportViewModel create(final SavedStateHandle defaultArgs) {
    // Unlike the search factory, the SavedStateHandle goes last here; the three get calls run left
    // to right before the constructor is entered, so a failing provider stops creation before
    // ReportViewModel's constructor runs.
    return new ReportViewModel(
      viewInteractionDelegateProvider.get(),
      reportUserUseCaseProvider.get(),
      reportGroupUseCaseProvider.get(),
      defaultArgs);
  }
}
