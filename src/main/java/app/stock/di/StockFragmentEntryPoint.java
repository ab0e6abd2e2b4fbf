package app.stock.di;

import app.ixretro.presentation.ui.main.stock.StockFragment;

/**
 * Reached by casting d() in HiltStockFragmentBase, so that object must implement this.
 */
public interface StockFragmentEntryPoint {
	public abstract void injectStockFragment(StockFragment stockFragment);
}
