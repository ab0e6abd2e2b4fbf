/*
 * Passes on only the true values of a Boolean flow, wrapping each downstream collector so false
 * emissions are dropped.
 */
package app.ixretro.presentation.ui.chat.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FilteredFlowCollector(collector))
    }

    class FilteredFlowCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // A false value is swallowed, so collectors never see it.
            if (value) {
                collector.emit(value)
            }
        }
    }
}
