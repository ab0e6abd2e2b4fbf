/*
 * Connects ChatFriendAndGroupCheckMoreFragment to Hilt. A fragment component manager is built
 * lazily with double-checked locking. On attach, the host context is wrapped once, kept in
 * componentContext, and used to inject the fragment through ChatFriendAndGroupCheckMoreComponent.
 * The overridden getContext, layout inflater and default view model factory all hand out
 * Hilt-aware objects, so code running inside the fragment resolves dependencies from the same
 * component.
 */
package app.ixretro.di.chatlist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import toolkit.android.arch.presentation.base.binding.BaseBindingFragment;

public abstract class ChatFriendAndGroupCheckMoreFragmentBase<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager {
  /**
   * Set once by injectIfNeeded and never cleared here; its non-null value both marks injection as
   * done and is what getContext returns.
   */
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    // Cheap unlocked check first; the second check inside the lock stops two threads from each
    // creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context getContext() {
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    return factory != null ? factory : super.getDefaultViewModelProviderFactory();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Wraps the host context and injects only on the first attach.
  public final void injectIfNeeded() {
    if (componentContext == null) {
      // Reads the real host context from super, since this class's getContext would return the
      // still-null field.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  public void inject() {
    ChatFriendAndGroupCheckMoreComponent component = (ChatFriendAndGroupCheckMoreComponent) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // The cast fails with ClassCastException unless this instance is a
    // ChatFriendAndGroupCheckMoreFragment.
    component.inject((ChatFriendAndGroupCheckMoreFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // If both attach overloads run for one attach, the null check in injectIfNeeded keeps
    // injection to a single call.
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    Context cloneInContext = FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this);
    return LayoutInflater.from(cloneInContext);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // An already wrapped context must belong to the activity being attached to.
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNeeded();
  }
}
