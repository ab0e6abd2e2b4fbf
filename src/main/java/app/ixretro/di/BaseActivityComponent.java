/*
 * Abstract type with no members of its own, joining ApplicationInjector and three other
 * interfaces.
 */
package app.ixretro.di;

public abstract class BaseActivityComponent implements ApplicationInjector, k.a.b.c.d.b.b_2, k.a.b.c.d.g_2.a, k.a.c.a {

}
