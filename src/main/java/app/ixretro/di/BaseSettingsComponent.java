/*
 * Abstract memberless type joining ServiceInjector with two other interfaces.
 */
package app.ixretro.di;

import app.client.main.service.ServiceInjector;

public abstract class BaseSettingsComponent implements ServiceInjector, k.a.b.b.d, k.a.c.a {

}
