package com.common.android.core.system

import shared.core.util.time.clock.ClockProvider

/**
 * The app's clock in epoch milliseconds, on the same clock as [AppForegroundMonitor].
 */
class TimeManager private constructor() {

    fun currentTimeMillis(): Long = ClockProvider.currentInstant().toEpochMilliseconds()

    companion object {
        private val instance = TimeManager()

        fun getInstance(): TimeManager = instance
    }
}
