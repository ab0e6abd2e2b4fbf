package app.ixretro.di;

import app.ixretro.presentation.PelbeBexApplication;

/**
 * Implemented by the app-level component. BaseApplication.onCreate casts the component to this
 * type before injecting.
 */
public interface ApplicationInjector {
    void inject(PelbeBexApplication pelbeBexApplication);
}
