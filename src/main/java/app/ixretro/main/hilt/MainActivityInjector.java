package app.ixretro.main.hilt;

import app.ixretro.presentation.ui.main.MainActivity;

/**
 * Implemented by the activity component. inject() casts generatedComponent() to this type and
 * fails if the component does not implement it.
 */
public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
