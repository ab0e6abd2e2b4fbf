/*
 * Abstract memberless type joining LifecycleBinder, RealtimeProvider and one other interface.
 */
package app.ixretro.di;

import app.di.entry.LifecycleBinder;
import app.di.entry.RealtimeProvider;

public abstract class BaseStateComponent implements LifecycleBinder, RealtimeProvider, k.a.c.a {

}
