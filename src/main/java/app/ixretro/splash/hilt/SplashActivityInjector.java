package app.ixretro.splash.hilt;

import app.ixretro.presentation.ui.launcher.SplashActivity;

/**
 * Implemented by the activity component. inject() casts generatedComponent() to this type and
 * fails if the component does not implement it.
 */
public interface SplashActivityInjector {
    void injectSplashActivity(SplashActivity splashActivity);
}
