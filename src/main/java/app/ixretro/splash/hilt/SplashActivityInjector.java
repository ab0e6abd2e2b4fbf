/*
 * Entry point in the activity component used to inject a SplashActivity's fields.
 */
package app.ixretro.splash.hilt;

import app.ixretro.presentation.ui.launcher.SplashActivity;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface SplashActivityInjector {
    void injectSplashActivity(SplashActivity splashActivity);
}
