package app.ixretro.presentation.ui.chatsetting.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import g.q.u0;

import k.a.b.c.d.f_2;

public abstract class BaseChatDetailSettingFragment<VB extends g.d0.a> extends j.d.a.a.e.a.b<VB> implements k.a.c.b {
  public ContextWrapper contextWrapper;

  public final Object componentLock = new Object();

  public volatile f_2 componentManager;

  public f_2 createComponentManager() {
    return new f_2(this);
  }

  @Override
  public final Object d() {
    return getComponentManager().d();
  }

  public final f_2 getComponentManager() {
    // The volatile field lets other threads see a fully built instance. The lock limits
    // createComponentManager to one successful call per fragment.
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
    // Null until the fragment is first attached.
    return contextWrapper;
  }

  @Override
  public u0.b getDefaultViewModelProviderFactory() {
    u0.b defaultFactory = k.a.b.c.c.a.c(this);
    // Falls back to the superclass factory when none is returned.
    if (defaultFactory != null) {
      return defaultFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  public final void initializeComponentContext() {
    // The null check runs inject() once per instance, even though both onAttach overloads call
    // this.
    if (contextWrapper == null) {
      // Must use super.getContext(), because this class's override would return the still-null
      // contextWrapper.
      contextWrapper = f_2.b(super.getContext(), this);
      inject();
    }
  }

  public void inject() {
    // Throws ClassCastException if d() does not yield a ChatDetailSettingFragmentInjector or if
    // this is not a ChatDetailSettingFragment.
    ChatDetailSettingFragmentInjector injector = (ChatDetailSettingFragmentInjector) d();
    k.a.c.d.a(this);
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
    return LayoutInflater.from(f_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes only when no wrapper exists yet or the wrapper's f_2.e result is this same activity.
    k.a.c.c.c(
        contextWrapper == null || f_2.e(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
  }
}
