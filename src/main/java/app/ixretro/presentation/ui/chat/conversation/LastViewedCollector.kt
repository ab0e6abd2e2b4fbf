/*
 * Maps each (befriend, remote last-viewed) pair to one Boolean, reading the local last-viewed
 * LiveData at emit time.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.FlowCollector

internal class LastViewedCollector(
    private val collector: FlowCollector<Boolean>,
    private val lastViewed: LiveData<Long?>
) : FlowCollector<Pair<Boolean, Long?>> {
    override suspend fun emit(value: Pair<Boolean, Long?>) {
        val befriend = value.first
        val remoteLastViewed = value.second
        val verified = lastViewed.value
        // True when befriend is set or the timestamps match; two nulls also match, so (false,
        // null) with no local value emits true.
        collector.emit(befriend || remoteLastViewed == verified)
    }
}
