/*
 * Fragment-scoped Hilt entry point; BaseInjectFragment.inject casts its generated component to
 * this type and passes the fragment here.
 */
package app.ixretro.di.adddirectgroup;

import app.ixretro.presentation.ui.chat.adddirectgroup.AddDirectGroupFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface AddDirectGroupComponent {
  void inject(AddDirectGroupFragment fragment);
}
