/*
 * Abstract memberless type joining SearchBarListener with two other interfaces.
 */
package app.ixretro.di;

import app.searchbar.di.SearchBarListener;

public abstract class BaseViewModelComponent implements SearchBarListener, k.a.b.b.e, k.a.c.a {

}
