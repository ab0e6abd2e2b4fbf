/*
 * Base for the stock fragment that ties Hilt injection to the fragment lifecycle: either onAttach
 * overload calls inject, which wraps the attached context, keeps it as baseContext and injects
 * through StockFragmentEntryPoint. The component manager is created at most once, and getContext
 * and the layout inflater both hand out context wrapped by FragmentComponentManager.
 */
package app.stock.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.stock.StockFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import toolkit.android.arch.presentation.base.binding.BaseBindingFragment;

public abstract class HiltStockFragmentBase<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager {
	public ContextWrapper baseContext;
	
	/**
	 * Volatile so the unlocked null check in componentManager sees a manager fully built by
	 * another thread.
	 */
	public volatile FragmentComponentManager componentManager;
	
	public final Object componentLock = new Object();
	
	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}
	
	public final FragmentComponentManager componentManager() {
		if (this.componentManager == null) {
			// The second null check under the lock stops two threads that both saw null from each
			// creating a manager.
			synchronized (this.componentLock)  {
				if (this.componentManager == null)
					componentManager = createComponentManager();
			}
		}
		return componentManager;
	}
	
	@Override
	public Context getContext() {
		// Returns null until inject has run during onAttach.
		return baseContext;
	}
	
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
		// Falls back to the superclass factory only when getFragmentFactory returns null.
		return factory == null?
				super.getDefaultViewModelProviderFactory() : factory;
	}
	
	public FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}
	
	public final void inject() {
		// baseContext doubles as the injected-once flag, so a second onAttach, or both overloads
		// firing, injects only once.
		if (baseContext == null) {
			baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			injectIfNecessary();
		}
	}
	
	public void injectIfNecessary() {
		StockFragmentEntryPoint entryPoint = (StockFragmentEntryPoint)generatedComponent();
		UnsafeCasts.unsafeCast(this);
		// The concrete fragment must be a StockFragment, or this cast throws ClassCastException.
		entryPoint.injectStockFragment((StockFragment)this);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		inject();
	}
	
	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper tmp = baseContext;
		// The check passes only if no context is held yet or findActivity(baseContext) is this same
		// activity; otherwise it fails with this message.
		Preconditions.checkState(tmp == null || FragmentComponentManager.findActivity(tmp) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		inject();
	}
}
