/*
 * Entry point in the fragment component whose method injects a GroupDetailFragment's fields.
 */
package app.ixretro.main.detail.hilt;

import app.ixretro.presentation.ui.main.detail.GroupDetailFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface GroupDetailInjector {
    void injectGroupDetailFragment(GroupDetailFragment groupDetailFragment);
}
