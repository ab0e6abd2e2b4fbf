/*
 * Turns group-left events into local cleanup: each event's group id is looked up in groupDao, the
 * stored group is deleted if found, and the id is then emitted downstream as Result.Success.
 */
package app.chat.repository

import app.pelbebex.core.data.websocket.dto.GroupResult
import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupLeftCollector(
    private val source: Flow<GroupResult>,
    private val repository: DefaultChatRepository
) : Flow<Result.Success<String>> {
    override suspend fun collect(collector: FlowCollector<Result.Success<String>>) {
        source.collect(object : FlowCollector<GroupResult> {
            override suspend fun emit(value: GroupResult) {
                val groupId = value.data.groupId
                val oldGroup = repository.groupDao.getGroupById(groupId)
                oldGroup?.let {
                    repository.groupDao.delete(it)
                }
                // The id is emitted even when no stored group matched, so downstream sees one
                // emission per left event.
                collector.emit(Result.Success(groupId))
            }
        })
    }
}
