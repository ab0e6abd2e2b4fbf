package app.ixretro.di;

import android.app.Application;

import app.ixretro.presentation.PelbeBexApplication;

public abstract class BaseApplication extends Application implements k.a.c.b {

    /**
     * The factory builds a component bound to this application's context.
     */
    public final k.a.b.c.d.d componentProvider = new k.a.b.c.d.d(new k.a.b.c.d.e() {
        @Override
        public Object get() {
            DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
            builder.applicationContextModule(new k.a.b.c.e.a(BaseApplication.this));
            return builder.build();
        }
    });

    public final k.a.b.c.d.d getComponentProvider() {
        return this.componentProvider;
    }

    @Override
    public final Object d() {
        return getComponentProvider().d();
    }

    @Override
    public void onCreate() {
        // This cast requires the component to implement ApplicationInjector. Injection then runs
        // before super.onCreate().
        ApplicationInjector injector = (ApplicationInjector) d();
        k.a.c.d.a(this);
        // Throws ClassCastException unless the runtime class is PelbeBexApplication.
        injector.inject((PelbeBexApplication) this);
        super.onCreate();
    }
}
