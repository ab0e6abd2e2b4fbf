/*
 * Maps each incoming group to its groupId string and forwards it, one emission per group.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.GroupEntity
import kotlinx.coroutines.flow.FlowCollector

internal class UserRoleNameCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<GroupEntity> {
    override suspend fun emit(value: GroupEntity) {
        collector.emit(value.groupId)
    }
}
