/*
 * Supplies a new StockViewModelFactory on every get, through the static create method.
 */
package app.stock.di;

public final class StockViewModelFactoryProvider implements dagger.internal.Factory<StockViewModelFactory> {
	@Override
	public StockViewModelFactory get() {
		return create();
	}

	public static StockViewModelFactory create() {
		return new StockViewModelFactory();
	}
}
