package app.stock.di;

import app.ixretro.presentation.ui.main.stock.StockViewModel;

import g.q.m0;

public final class StockViewModelFactory implements g.n.a.b<StockViewModel>  {
	@Override
	public StockViewModel a(m0 handle) {
		return new StockViewModel();
	}
}
