/*
 * Abstract memberless type that only joins four interfaces into one supertype.
 */
package app.ixretro.di;

public abstract class BaseDataComponent implements k.a.b.b.b, k.a.b.c.d.a.a_2, k.a.b.c.d.b.d, k.a.c.a {

}
