/*
 * Cold Flow of group id strings: each collection runs the group source through
 * UserRoleNameCollector, giving one id per group.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.GroupEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserRoleNameFlow(
    private val source: Flow<GroupEntity>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(UserRoleNameCollector(collector))
    }
}
