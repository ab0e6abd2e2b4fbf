package app.stock.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.stock.StockFragment;

import g.q.u0;

import k.a.b.c.d.f_2;

/**
 * Subclasses must be StockFragment, because injectIfNecessary casts this to StockFragment before
 * injecting.
 */
public abstract class HiltStockFragmentBase<VB extends g.d0.a> extends j.d.a.a.e.a.b<VB> implements k.a.c.b {
	public ContextWrapper baseContext;
	
	public volatile f_2 componentManager;
	
	public final Object componentLock = new Object();
	
	@Override
	public final Object d() {
		return componentManager().d();
	}
	
	public final f_2 componentManager() {
		// Double-checked locking: the volatile field lets the unlocked read see a fully built
		// manager, and the second check keeps two threads from each creating one.
		if (this.componentManager == null) {
			synchronized (this.componentLock)  {
				if (this.componentManager == null)
					componentManager = createComponentManager();
			}
		}
		return componentManager;
	}
	
	@Override
	public Context getContext() {
		return baseContext;
	}
	
	@Override
	public u0.b getDefaultViewModelProviderFactory() {
		u0.b factory = k.a.b.c.c.a.c(this);
		// Falls back to the superclass factory only when k.a.b.c.c.a.c returns null.
		return factory == null?
				super.getDefaultViewModelProviderFactory() : factory;
	}
	
	public f_2 createComponentManager() {
		return new f_2(this);
	}
	
	public final void inject() {
		// A non-null baseContext marks the fragment as injected, so injection runs at most once
		// even though both onAttach overloads call this.
		if (baseContext == null) {
			baseContext = f_2.b(super.getContext(), this);
			injectIfNecessary();
		}
	}
	
	public void injectIfNecessary() {
		StockFragmentEntryPoint entryPoint = (StockFragmentEntryPoint)d();
		k.a.c.d.a(this);
		entryPoint.injectStockFragment((StockFragment)this);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		inject();
	}
	
	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		return LayoutInflater.from(f_2.c(super.onGetLayoutInflater(savedInstanceState), this));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper tmp = baseContext;
		// The check passes only if no context is held yet or f_2.e(baseContext) is this same
		// activity; otherwise it fails with this message.
		k.a.c.c.c(tmp == null || f_2.e(tmp) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		inject();
	}
}
