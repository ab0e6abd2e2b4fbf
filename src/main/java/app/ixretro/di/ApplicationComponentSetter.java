package app.ixretro.di;

import app.ixretro.presentation.PelbeBexApplication;
import app.shared.core.di.network.NetworkComponentProvider;

public final class ApplicationComponentSetter {

    /**
     * Replaces whatever provider the application held before. A null application throws
     * NullPointerException.
     */
    public static void setComponent(PelbeBexApplication application,
                                    NetworkComponentProvider component) {
        application.networkComponentManager = component;
    }

}
