/*
 * Cold Flow that, on each collection, collects the pair source through LastViewedCollector, so
 * collectors get one Boolean per source pair.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastViewedFlow(
    private val source: Flow<Pair<Boolean, Long?>>,
    private val lastViewed: LiveData<Long?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(LastViewedCollector(collector, lastViewed))
    }
}
