/*
 * Hilt base for ChatPageFragment. It lazily creates one FragmentComponentManager, wraps the host
 * context on first attach, and injects the fragment through ChatPageComponent at that point.
 * getContext returns the wrapper and the layout inflater is rebuilt on a wrapper too, so inflated
 * views and anything asking the fragment for a context get the Hilt-aware one. View models come
 * from a Hilt factory that falls back to the default one.
 */
package app.ixretro.di.chatlist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.chat.chatlist.ChatPageFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import toolkit.android.arch.presentation.base.binding.BaseBindingFragment;

public abstract class ChatPageFragmentBase<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager {
  public ContextWrapper componentContext;

  /**
   * Volatile lets a thread that reads a non-null value in getComponentManager, without taking the
   * lock, see a fully constructed manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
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
    // Overridable hook; getComponentManager calls it only while the field is null.
    return new FragmentComponentManager(this);
  }

  // Wraps the host context and injects only on the first attach.
  public final void injectIfNeeded() {
    if (componentContext == null) {
      // Injection runs only the first time; nothing here resets componentContext, so a reattached
      // fragment is not injected again.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  public void inject() {
    ChatPageComponent component = (ChatPageComponent) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // Fails with ClassCastException unless this object is a ChatPageFragment.
    component.inject((ChatPageFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both attach overloads call injectIfNeeded; whichever runs first injects, and the other finds
    // componentContext set.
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
