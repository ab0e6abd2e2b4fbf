/*
 * Hilt entry point installed in the singleton component; calling inject fills the injected members
 * of the given application.
 */
package app.ixretro.di;

import app.ixretro.presentation.PelbeBexApplication;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@EntryPoint
@InstallIn(SingletonComponent.class)
public interface ApplicationInjector {
    void inject(PelbeBexApplication pelbeBexApplication);
}
