package app.ixretro.presentation.ui.chat.report.di;

/**
 * The object that d() returns in BaseReportFragment must implement this, or inject() throws
 * ClassCastException.
 */
public interface ReportFragmentInjector {
  void injectReportFragment(final ReportFragment reportFragment);

}
