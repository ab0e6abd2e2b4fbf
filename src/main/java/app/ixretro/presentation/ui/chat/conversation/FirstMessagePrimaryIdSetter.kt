/*
 * Builds a flow collector that writes every emitted id, including null, into the given LiveData.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.FlowCollector

/** Stores each emitted id in [firstMessagePrimaryIdLong]. */
@Suppress("FunctionName")
fun FirstMessagePrimaryIdSetter(firstMessagePrimaryIdLong: MutableLiveData<Long?>): FlowCollector<Long?> {
    return object : FlowCollector<Long?> {
        override suspend fun emit(value: Long?) {
            // Setting value on LiveData must happen on the main thread, so collect this there.
            firstMessagePrimaryIdLong.value = value
        }
    }
}
