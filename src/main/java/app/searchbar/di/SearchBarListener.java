package app.searchbar.di;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;

/**
 * Obtained by casting d() in CustomSearchBarBase.inject(), so that object must implement this.
 */
@EntryPoint
@InstallIn(ViewComponent.class)
public interface SearchBarListener {
	/**
	 * Injects the dependencies of the given search bar.
	 */
	void bind(CustomSearchBar customSearchBar);
}
