/*
 * Sets up a GroupDetailEmbeddedSettingFragment for Hilt injection. On the first attach it wraps
 * the host context. It then takes the component from a lazily built FragmentComponentManager and
 * casts it to GroupDetailEmbeddedSettingInjector to inject the fragment. Layout inflation gets a
 * similarly wrapped context, and default ViewModel creation goes through Hilt's fragment factory.
 */
package app.ixretro.main.detail.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.detail.GroupDetailEmbeddedSettingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.UnsafeCasts;

import toolkit.android.arch.presentation.base.binding.BaseBindingFragment;

public abstract class GroupDetailEmbeddedSettingFragmentHiltBase<VB extends ViewBinding> extends
        BaseBindingFragment<VB>
        implements GeneratedComponentManager {
    /**
     * Null until the first attach. A non-null value marks injection as done, and it is also what
     * getContext returns.
     */
    public ContextWrapper contextWrapper;

    /**
     * Volatile so the unlocked first check in getComponentManager never sees a partly built
     * manager from another thread.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    @Override public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    // Creates the component manager once, using double-checked locking.
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Fails when the fragment is reattached to a different activity, because the wrapper made
        // on the first attach still wraps that earlier context.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Either overload may run, and both can run for a single attach. The null check in
        // injectIfNeeded keeps injection to one pass.
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach, because there is no fallback to the base context.
        return contextWrapper;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // On the first attach, wraps the base context and injects the fragment.
    public final void injectIfNeeded() {
        if (contextWrapper == null) {
            // super.getContext() is required here because this class's getContext would return the
            // wrapper, which is still null. Setting the field before inject() makes a nested
            // attach skip injection.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    public void inject() {
        // This cast holds because the entry point is installed in FragmentComponent. The fragment
        // cast below throws ClassCastException unless this object is a
        // GroupDetailEmbeddedSettingFragment.
        GroupDetailEmbeddedSettingInjector injector = (GroupDetailEmbeddedSettingInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.injectGroupDetailEmbeddedSettingFragment(((GroupDetailEmbeddedSettingFragment) this));
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated through this inflater receive the wrapped fragment context rather than
        // the bare one.
        Context inflaterContext = FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this);
        return LayoutInflater.from(inflaterContext);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Uses the superclass default factory when Hilt supplies none.
        ViewModelProvider.Factory viewModelFactory = DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        return viewModelFactory != null ? viewModelFactory : super.getDefaultViewModelProviderFactory();
    }
}
