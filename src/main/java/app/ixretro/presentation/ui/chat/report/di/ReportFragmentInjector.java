/*
 * Fragment-component entry point; BaseReportFragment casts its generated component to this type
 * and calls injectReportFragment from its inject method.
 */
package app.ixretro.presentation.ui.chat.report.di;

import app.ixretro.presentation.ui.chat.report.ReportFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ReportFragmentInjector {
  void injectReportFragment(final ReportFragment reportFragment);

}
