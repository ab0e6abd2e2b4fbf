/*
 * Cold Flow that re-emits only groups of type Multiple, by collecting its source through
 * UserRoleMultipleCollector. Other group types are dropped.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.GroupEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserRoleFlow(
    private val source: Flow<GroupEntity>
) : Flow<GroupEntity> {
    override suspend fun collect(collector: FlowCollector<GroupEntity>) {
        source.collect(UserRoleMultipleCollector(collector))
    }
}
