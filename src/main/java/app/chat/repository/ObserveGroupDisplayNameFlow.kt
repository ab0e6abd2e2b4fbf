/*
 * Applies group rename events from the socket to the local group table and signals each one
 * downstream. collect only wraps the downstream collector around the upstream. For each event, the
 * inner collector copies the stored group with the new title and writes it back, then emits Unit.
 */
package app.chat.repository

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.websocket.dto.GroupDisplayNameResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ObserveGroupDisplayNameFlow(
    private val upstream: Flow<GroupDisplayNameResult>,
    private val repository: DefaultChatRepository
) : Flow<Result.Success<Unit>> {
    override suspend fun collect(collector: FlowCollector<Result.Success<Unit>>) {
        upstream.collect(ObserveGroupDisplayNameCollector(collector, repository))
    }

    private class ObserveGroupDisplayNameCollector(
        private val collector: FlowCollector<Result.Success<Unit>>,
        private val repository: DefaultChatRepository
    ): FlowCollector<GroupDisplayNameResult> {
        override suspend fun emit(value: GroupDisplayNameResult) {
            val data = value.data
            val groupId = data.groupId
            val newDisplayName = data.displayName

            // An unknown group id is skipped without error, yet a success is still emitted for
            // that event.
            repository.groupDao.getGroupById(groupId)?.run {
                // one and only important change --> only the title
                repository.groupDao.update(copy(title = newDisplayName))
            }

            collector.emit(Result.Success(Unit))
        }
    }
}
