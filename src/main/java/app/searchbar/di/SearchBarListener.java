package app.searchbar.di;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * Obtained by casting d() in CustomSearchBarBase.inject(), so that object must implement this.
 */
public interface SearchBarListener {
	/**
	 * Injects the dependencies of the given search bar.
	 */
	void bind(CustomSearchBar customSearchBar);
}
