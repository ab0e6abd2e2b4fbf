/*
 * Abstract memberless type that only joins two interfaces into one supertype.
 */
package app.ixretro.di;

public abstract class BaseSessionComponent implements k.a.b.b.f_2, k.a.c.a {

}
