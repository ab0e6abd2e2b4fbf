package app.searchbar.di;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

import k.a.b.c.d.h_2;

public abstract class CustomSearchBarBase extends ConstraintLayout implements k.a.c.b {
	public h_2 viewComponentManager;
	
	public CustomSearchBarBase(Context context, AttributeSet attributeSet, int defStyleAttrs) {
		super(context, attributeSet, defStyleAttrs);
		// Injection runs inside the constructor, before any subclass constructor body or field
		// initializer has run.
		inject();
	}
	
	public CustomSearchBarBase(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		inject();
	}
	
	@Override
	public final Object d() {
		return viewComponentManager().d();
	}
	
	/**
	 * The manager is created on first use and then reused, with no lock.
	 */
	public final h_2 viewComponentManager() {
		if (viewComponentManager == null)
			viewComponentManager = createComponentManager();
		return viewComponentManager;
	}
	
	public h_2 createComponentManager() {
		return new h_2(this, false);
	}
	
	public void inject() {
		SearchBarListener listener = (SearchBarListener)d();
		k.a.c.d.a(this);
		// The cast requires every subclass to be a CustomSearchBar.
		listener.bind((CustomSearchBar)this);
	}
}
