/*
 * Base for a ConstraintLayout that injects itself when constructed: each constructor calls inject,
 * which gets the generated component through a lazily created ViewComponentManager, casts it to
 * SearchBarListener and passes itself to bind as a CustomSearchBar.
 */
package app.searchbar.di;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class CustomSearchBarBase extends ConstraintLayout implements GeneratedComponentManager {
	public ViewComponentManager viewComponentManager;
	
	public CustomSearchBarBase(Context context, AttributeSet attributeSet, int defStyleAttrs) {
		super(context, attributeSet, defStyleAttrs);
		// Runs inside the constructor, so injection happens before any subclass field initializers
		// run.
		inject();
	}
	
	public CustomSearchBarBase(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		inject();
	}
	
	@Override
	public final Object generatedComponent() {
		return viewComponentManager().generatedComponent();
	}
	
	public final ViewComponentManager viewComponentManager() {
		if (viewComponentManager == null)
			viewComponentManager = createComponentManager();
		return viewComponentManager;
	}
	
	public ViewComponentManager createComponentManager() {
		return new ViewComponentManager(this, false);
	}
	
	public void inject() {
		SearchBarListener listener = (SearchBarListener)generatedComponent();
		UnsafeCasts.unsafeCast(this);
		// The concrete object must be a CustomSearchBar, or this cast throws ClassCastException.
		listener.bind((CustomSearchBar)this);
	}
}
