package app.stock.di;

import app.ixretro.presentation.ui.main.stock.StockFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Reached by casting generatedComponent() in HiltStockFragmentBase, so that object must implement this.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface StockFragmentEntryPoint {
	public abstract void injectStockFragment(StockFragment stockFragment);
}
