/*
 * Connects ChatDetailSettingFragment to a Hilt fragment component. Attaching triggers
 * initializeComponentContext, which builds the wrapped context once and then runs inject; inject
 * fetches the component through getComponentManager and passes the fragment to
 * ChatDetailSettingFragmentInjector. Afterwards getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory serve that wrapper or Hilt's factory rather than the
 * framework's own.
 */
package app.ixretro.presentation.ui.chatsetting.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.chatsetting.ChatDetailSettingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import toolkit.android.arch.presentation.base.binding.BaseBindingFragment;

public abstract class BaseChatDetailSettingFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager {
  public ContextWrapper contextWrapper;

  /**
   * Guards only the creation of componentManager; reads of an existing manager take no lock.
   */
  public final Object componentLock = new Object();

  public volatile FragmentComponentManager componentManager;

  /**
   * Called by getComponentManager inside componentLock while no manager exists; an override here
   * changes which manager generatedComponent and inject use.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    // Double check: the first avoids the lock on every later call, the second keeps a thread that
    // waited on the lock from replacing a manager another thread just built.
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
    // Returns the Hilt wrapper, not the host context, and null before the first attach.
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    if (defaultFactory != null) {
      return defaultFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  public final void initializeComponentContext() {
    if (contextWrapper == null) {
      // The wrapper is set before inject runs, so code reached from inject already sees a non-null
      // getContext.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  public void inject() {
    // Throws ClassCastException if generatedComponent() does not yield a ChatDetailSettingFragmentInjector or if
    // this is not a ChatDetailSettingFragment.
    ChatDetailSettingFragmentInjector injector = (ChatDetailSettingFragmentInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.injectChatDetailSettingFragment((ChatDetailSettingFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflater request gets a wrapper around the framework inflater tied to this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes only when no wrapper exists yet or the wrapper's findActivity result is this same activity.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
  }
}
