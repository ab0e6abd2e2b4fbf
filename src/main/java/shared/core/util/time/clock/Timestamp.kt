package shared.core.util.time.clock

import kotlinx.datetime.LocalDateTime

/**
 * A wall-clock date-time in the device's time zone, as the entities store it.
 */
typealias Timestamp = LocalDateTime
