/*
 * Base fragment that connects the fragment component to GroupMemberPageFragment. When the fragment
 * first attaches, it wraps the host context, keeps the wrapper as proof of injection, and lets the
 * lazily created component manager inject the fragment, so any later attach is a no-op. Layout
 * inflation and the default ViewModel factory are routed through the component as well, so views
 * use the wrapped context and view models can come from the component.
 */
package app.ixretro.di.member.groupmemberpage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.member.groupmemberpage.GroupMemberPageFragment;

import toolkit.android.arch.presentation.base.binding.BaseBindingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltGroupMemberPageFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager {
    /**
     * Null before the first injection and set once afterwards, so injectIfNecessary uses it as its
     * only "already injected" check.
     */
    public ContextWrapper baseContext;
    /**
     * Volatile so that the lock-free null check in componentManager observes a completely
     * constructed manager.
     */
    public volatile FragmentComponentManager componentInstance;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking means concurrent first calls still create exactly one manager, and
     * later calls skip the lock.
     */
    public final FragmentComponentManager componentManager() {
        if (componentInstance == null) {
            synchronized (componentLock) {
                if (componentInstance == null) {
                    componentInstance = createComponentManager();
                }
            }
        }

        return componentInstance;
    }

    @Override
    public Context getContext() {
        // Returns the wrapper set during injection, so this is null whenever the fragment has not
        // yet been attached and injected.
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void injectIfNecessary() {
        if (this.baseContext == null) {
            // Uses super.getContext to reach the host context, because this class's own getContext
            // would return the not-yet-set baseContext.
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment() {
        GroupMemberPageFragmentInjector injector = (GroupMemberPageFragmentInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // Assumes the concrete subclass is a GroupMemberPageFragment, and otherwise the cast
        // throws ClassCastException.
        injector.injectGroupMemberPageFragment((GroupMemberPageFragment) this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Inject if needed. In the case where both onAttach(Context) and onAttach(Activity) are called,
        // the second injection will be skipped due to the baseContext null check.
        ContextWrapper baseContext = this.baseContext;
        // Throws if the fragment is attached again to a different activity than the one it was
        // first injected for, such as a retained fragment after recreation.
        Preconditions.checkState(baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
