/*
 * Writes the given network component provider into the application's
 * pelbeBexNetworkComponentManager field, replacing any value set earlier.
 */
package app.ixretro.di;

import app.ixretro.presentation.PelbeBexApplication;
import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider;

public final class ApplicationComponentSetter {

    public static void setComponent(PelbeBexApplication application,
                                    PelbeBexNetworkComponentProvider component) {
        application.pelbeBexNetworkComponentManager = component;
    }

}
