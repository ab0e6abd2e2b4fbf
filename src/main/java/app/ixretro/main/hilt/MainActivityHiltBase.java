/*
 * Injects MainActivity through Hilt before the rest of onCreate runs. A lazily created
 * ActivityComponentManager supplies the component, which is cast to the MainActivityInjector entry
 * point. ViewModel lookups use Hilt's activity factory, with the superclass factory as fallback.
 */
package app.ixretro.main.hilt;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.internal.UnsafeCasts;

import toolkit.android.arch.presentation.base.binding.BaseBindingActivity;

public abstract class MainActivityHiltBase<VB extends ViewBinding> extends
        BaseBindingActivity<VB>
        implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked first read in getComponentManager never returns a half-built
     * manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    // Creates the component manager once, using double-checked locking.
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        // Works because MainActivityInjector is installed in ActivityComponent. The next cast
        // throws unless this object is a MainActivity.
        MainActivityInjector injector = (MainActivityInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.injectMainActivity(((MainActivity) this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory activityFactory = DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        // Keeps the superclass default when Hilt returns no factory.
        return activityFactory != null ? activityFactory : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate so injected fields are already set when superclass
        // setup code runs.
        inject();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
