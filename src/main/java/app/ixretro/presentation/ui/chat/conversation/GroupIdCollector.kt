/*
 * Maps each incoming group entity to its groupId and emits that string downstream, one for one.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.GroupEntity
import kotlinx.coroutines.flow.FlowCollector

internal class GroupIdCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<GroupEntity> {
    override suspend fun emit(value: GroupEntity) {
        downstream.emit(value.groupId)
    }
}
