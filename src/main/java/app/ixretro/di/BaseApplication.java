/*
 * Application base class that creates the Hilt singleton component on demand and uses it to inject
 * the application during startup. The componentProvider manager holds a supplier that builds the
 * generated component with an ApplicationContextModule wrapping this application, and
 * generatedComponent simply asks that manager. onCreate fetches the component, treats it as an
 * ApplicationInjector and injects before the framework's own onCreate runs.
 */
package app.ixretro.di;

import android.app.Application;

import app.ixretro.presentation.DaggerPelbeBexApplication_HiltComponents_SingletonC;
import app.ixretro.presentation.PelbeBexApplication;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    /**
     * The supplier body runs only when the manager asks for the component, not while this field is
     * being initialized.
     */
    public final ApplicationComponentManager componentProvider = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            DaggerPelbeBexApplication_HiltComponents_SingletonC.Builder builder = DaggerPelbeBexApplication_HiltComponents_SingletonC.builder();
            builder.applicationContextModule(new ApplicationContextModule(BaseApplication.this));
            return builder.build();
        }
    });

    public final ApplicationComponentManager getComponentProvider() {
        return this.componentProvider;
    }

    @Override
    public Object generatedComponent() {
        return getComponentProvider().generatedComponent();
    }

    @Override
    public void onCreate() {
        ApplicationInjector injector = (ApplicationInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // Throws ClassCastException unless the runtime class is PelbeBexApplication.
        injector.inject((PelbeBexApplication) this);
        super.onCreate();
    }
}
