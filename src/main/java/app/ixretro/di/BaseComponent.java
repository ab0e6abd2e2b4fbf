/*
 * Abstract type with no members of its own that joins the entrance, splash and main activity
 * injectors with five other interfaces.
 */
package app.ixretro.di;

import app.client.main.feature.entrance.EntranceActivityInjector;
import app.ixretro.main.hilt.MainActivityInjector;
import app.ixretro.splash.hilt.SplashActivityInjector;

public abstract class BaseComponent implements EntranceActivityInjector, SplashActivityInjector, MainActivityInjector, k.a.b.b.a, k.a.b.c.c.a.a_2, k.a.b.c.d.f_2.a, k.a.b.c.d.h_2.b, k.a.c.a {

}
