/*
 * Turns a date or a date-time into a short label based on how many whole days it lies before
 * today, as given by ClockProvider. Both methods choose among the same cases. The only difference
 * is day 0, where a date shows the today string and a date-time shows its own clock time.
 */
package app.valtedex.android.interceptor

import android.content.Context
import app.valtedex.android.R
import shared.core.util.time.clock.ClockProvider
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.daysUntil
import kotlinx.datetime.toJavaLocalDateTime
import java.time.DayOfWeek
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

object DateLabelFormatter {
    /**
     * daysUntil counts from the given date up to today, so past dates give positive counts. A date
     * three days back gives 3 and gets its weekday name. The weekday range also takes every
     * negative count, so any date after today gets a weekday name too.
     */
    fun formatDate(context: Context, date: LocalDate): String = when (date.daysUntil(ClockProvider.today())) {
        0 -> {
            context.getString(R.string.today)
        }

        1 -> context.getString(R.string.yesterday)
        in Int.MIN_VALUE..6 -> when (date.dayOfWeek) {
            DayOfWeek.MONDAY -> context.getString(R.string.monday)
            DayOfWeek.TUESDAY -> context.getString(R.string.tuesday)
            DayOfWeek.WEDNESDAY -> context.getString(R.string.wednesday)
            DayOfWeek.THURSDAY -> context.getString(R.string.thursday)
            DayOfWeek.FRIDAY -> context.getString(R.string.friday)
            DayOfWeek.SATURDAY -> context.getString(R.string.saturday)
            DayOfWeek.SUNDAY -> context.getString(R.string.sunday)
        }

        else -> {
            // Dates seven or more days back land here: the ISO text year-month-day is shown with
            // slashes in place of the dashes.
            date.toString().replace('-', '/')
        }
    }
    fun formatDateTime(context: Context, localDateTime: LocalDateTime): String = when (localDateTime.date.daysUntil(ClockProvider.today())) {
        0 -> {
            // The short localized time style follows the JVM default locale, for example 12- or
            // 24-hour form.
            val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            localDateTime.toJavaLocalDateTime().format(formatter)
        }
        1 -> context.getString(R.string.yesterday)
        in Int.MIN_VALUE..6 -> when (localDateTime.dayOfWeek) {
            DayOfWeek.MONDAY -> context.getString(R.string.monday)
            DayOfWeek.TUESDAY -> context.getString(R.string.tuesday)
            DayOfWeek.WEDNESDAY -> context.getString(R.string.wednesday)
            DayOfWeek.THURSDAY -> context.getString(R.string.thursday)
            DayOfWeek.FRIDAY -> context.getString(R.string.friday)
            DayOfWeek.SATURDAY -> context.getString(R.string.saturday)
            DayOfWeek.SUNDAY -> context.getString(R.string.sunday)
        }
        else -> {
            // Only the date part is printed here; the time of day is dropped.
            localDateTime.date.toString().replace('-', '/')
        }
    }
}
