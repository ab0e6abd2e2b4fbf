package shared.core.util.time.clock

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn

/**
 * The app's clock: the current instant from the system clock, and wall time in the device's time
 * zone.
 */
object ClockProvider {
    val zone: TimeZone
        get() = TimeZone.currentSystemDefault()

    fun currentInstant(): Instant = Clock.System.now()

    fun now(): Timestamp = currentInstant().toLocalDateTime(zone)

    fun today(): LocalDate = Clock.System.todayIn(zone)
}
