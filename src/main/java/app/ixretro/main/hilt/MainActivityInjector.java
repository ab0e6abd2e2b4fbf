/*
 * Entry point in the activity component whose method injects a MainActivity's fields.
 */
package app.ixretro.main.hilt;

import app.ixretro.presentation.ui.main.MainActivity;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
