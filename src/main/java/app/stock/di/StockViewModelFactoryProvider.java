package app.stock.di;

public final class StockViewModelFactoryProvider implements m.b.a {
	/**
	 * Returns a new factory on every call; nothing is cached.
	 */
	public static StockViewModelFactory create() {
		return new StockViewModelFactory();
	}
}
