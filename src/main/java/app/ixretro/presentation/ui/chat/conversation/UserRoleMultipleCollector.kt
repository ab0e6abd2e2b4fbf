/*
 * Forwards a group downstream only when its type is Multiple. Every other group is skipped, so
 * downstream may receive nothing at all.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.GroupEntity
import app.chat.message.GroupType
import kotlinx.coroutines.flow.FlowCollector

internal class UserRoleMultipleCollector(
    private val collector: FlowCollector<GroupEntity>
) : FlowCollector<GroupEntity> {
    override suspend fun emit(value: GroupEntity) {
        if (value.groupType == GroupType.Multiple) {
            collector.emit(value)
        }
    }
}
