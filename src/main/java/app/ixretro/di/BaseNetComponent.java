/*
 * Abstract memberless type joining ServiceConfig, DependencyGraph and one other interface.
 */
package app.ixretro.di;

import app.di.entry.DependencyGraph;
import app.di.entry.ServiceConfig;

public abstract class BaseNetComponent implements ServiceConfig, DependencyGraph, k.a.c.a {

}
