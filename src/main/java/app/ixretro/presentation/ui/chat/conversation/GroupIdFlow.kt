/*
 * Presents a flow of group entities as a flow of their ids. Each collect routes the source through
 * a GroupIdCollector, keeping order and count.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.GroupEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class GroupIdFlow(
    private val source: Flow<GroupEntity>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(collector = GroupIdCollector(downstream = collector))
    }
}
