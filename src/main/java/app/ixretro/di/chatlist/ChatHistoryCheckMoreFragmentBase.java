/*
 * Gives ChatHistoryCheckMoreFragment its Hilt wiring. The first attach wraps the host context,
 * stores the wrapper and injects the fragment via ChatHistoryCheckMoreComponent. That component
 * comes from a fragment component manager created on first use under componentLock. Later attaches
 * skip injection but must come from the same activity. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory return Hilt-aware versions, so child views and view models
 * share the fragment's component.
 */
package app.ixretro.di.chatlist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.chat.chatlist.ChatHistoryCheckMoreFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import toolkit.android.arch.presentation.base.binding.BaseBindingFragment;

public abstract class ChatHistoryCheckMoreFragmentBase<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager {
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  /**
   * Guards only the lazy creation of componentManager.
   */
  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    // Delegates to the lazily created manager.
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
    // Returns null before the first attach because the field is only set in injectIfNeeded.
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory from super is passed in as the delegate Hilt wraps; if Hilt returns
    // null, super's factory is used directly.
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    return factory != null ? factory : super.getDefaultViewModelProviderFactory();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Wraps the host context and injects only on the first attach.
  public final void injectIfNeeded() {
    if (componentContext == null) {
      // super.getContext is required here; calling the overridden getContext would return this
      // still-null field.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  public void inject() {
    ChatHistoryCheckMoreComponent component = (ChatHistoryCheckMoreComponent) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // Casting to the concrete fragment type throws ClassCastException for any other subclass.
    component.inject((ChatHistoryCheckMoreFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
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
