/*
 * Assigns the given SearchBarViewModel straight into the search bar's searchBarViewModel field.
 */
package app.searchbar.di;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

public final class SearchBarBinding {
	public static void setListener(CustomSearchBar view, SearchBarViewModel viewModel) {
		view.searchBarViewModel = viewModel;
	}
}
