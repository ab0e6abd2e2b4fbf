/*
 * Builds a fresh StockViewModel on each create call with its no-argument constructor, whatever
 * SavedStateHandle is given.
 */
package app.stock.di;

import app.ixretro.presentation.ui.main.stock.StockViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

public final class StockViewModelFactory implements ViewModelAssistedFactory<StockViewModel>  {
	@Override
	public StockViewModel create(SavedStateHandle handle) {
		return new StockViewModel();
	}
}
