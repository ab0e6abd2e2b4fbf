package com.common.android.core.system

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import shared.core.util.time.clock.ClockProvider

/**
 * Whether the app is in the foreground, from the process lifecycle: each change is posted as
 * (isForeground, the epoch milliseconds at which it changed).
 */
object AppForegroundMonitor {

    private val changes = MutableLiveData<Pair<Boolean, Long?>>()

    private val processObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            changes.value = true to ClockProvider.currentInstant().toEpochMilliseconds()
        }

        override fun onStop(owner: LifecycleOwner) {
            changes.value = false to ClockProvider.currentInstant().toEpochMilliseconds()
        }
    }

    private var started = false

    fun foregroundChanges(): LiveData<Pair<Boolean, Long?>> {
        if (!started) {
            started = true
            ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)
        }
        return changes
    }
}
