/*
 * Two identical int tables, indexed by DayOfWeek ordinal, that number MONDAY through SUNDAY as
 * case values 1 to 7, so a switch can branch on fixed numbers independent of enum order. All seven
 * constants are filled, so no entry is left at 0.
 */
package app.valtedex.android.interceptor;

import java.time.DayOfWeek;

/**
 * Maps DayOfWeek ordinals to switch case indices.
 */
public final class DayOfWeekSwitchMap {
	public static final int[] $SwitchMap$java$time$DayOfWeek = new int[DayOfWeek.values().length];
	public static final int[] $SwitchMap$java$time$DayOfWeek$;
	
	static {
		// MONDAY has ordinal 0, so for example WEDNESDAY (ordinal 2) reads back 3 and SUNDAY
		// (ordinal 6) reads back 7.
		$SwitchMap$java$time$DayOfWeek[DayOfWeek.MONDAY.ordinal()] = 1;
		$SwitchMap$java$time$DayOfWeek[DayOfWeek.TUESDAY.ordinal()] = 2;
		$SwitchMap$java$time$DayOfWeek[DayOfWeek.WEDNESDAY.ordinal()] = 3;
		$SwitchMap$java$time$DayOfWeek[DayOfWeek.THURSDAY.ordinal()] = 4;
		$SwitchMap$java$time$DayOfWeek[DayOfWeek.FRIDAY.ordinal()] = 5;
		$SwitchMap$java$time$DayOfWeek[DayOfWeek.SATURDAY.ordinal()] = 6;
		$SwitchMap$java$time$DayOfWeek[DayOfWeek.SUNDAY.ordinal()] = 7;
		$SwitchMap$java$time$DayOfWeek$ = new int[DayOfWeek.values().length];
		$SwitchMap$java$time$DayOfWeek$[DayOfWeek.MONDAY.ordinal()] = 1;
		$SwitchMap$java$time$DayOfWeek$[DayOfWeek.TUESDAY.ordinal()] = 2;
		$SwitchMap$java$time$DayOfWeek$[DayOfWeek.WEDNESDAY.ordinal()] = 3;
		$SwitchMap$java$time$DayOfWeek$[DayOfWeek.THURSDAY.ordinal()] = 4;
		$SwitchMap$java$time$DayOfWeek$[DayOfWeek.FRIDAY.ordinal()] = 5;
		$SwitchMap$java$time$DayOfWeek$[DayOfWeek.SATURDAY.ordinal()] = 6;
		$SwitchMap$java$time$DayOfWeek$[DayOfWeek.SUNDAY.ordinal()] = 7;
	}
}
