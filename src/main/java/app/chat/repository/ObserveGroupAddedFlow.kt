/*
 * Turns each group-added socket event into locally stored group data, then passes the group id
 * downstream. For each event, the collector looks up the session user and fetches the group from
 * the API. It then runs the repository's group, member, message-prefetch and latest-message steps
 * in that order.
 */
package app.chat.repository

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.websocket.dto.GroupResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ObserveGroupAddedFlow(
    private val upstream: Flow<GroupResult>,
    private val repository: DefaultChatRepository
) : Flow<Result.Success<String>> {
    override suspend fun collect(collector: FlowCollector<Result.Success<String>>) {
        upstream.collect(ObserveGroupAddedCollector(collector, repository))
    }

    private class ObserveGroupAddedCollector(
        private val collector: FlowCollector<Result.Success<String>>,
        private val repository: DefaultChatRepository
    ): FlowCollector<GroupResult> {
        override suspend fun emit(value: GroupResult) {
            val data = value.data
            val groupId = data.groupId
            val userId = data.userId

            // A missing user row throws IllegalArgumentException, which ends the collection.
            val user = requireNotNull(repository.userDao.getUserById(userId)) { "user with current session is NULL (shouldn't happened)" }

            when (val result = repository.chatApiOf.fetchGroup(groupId)) {
                is Result.Success -> {
                    // The !! throws if a successful response carries no group data.
                    val group = result.data.data!!

                    repository.processGroup(group, isJoined = true)
                    repository.processGroupMembers(group, user)
                    repository.prefetchMessages(group)
                    repository.processLatestMessage(group, user)
                }
                is Result.Failure -> Unit
            }

            // The id is emitted even after a failed fetch, so downstream sees every event.
            collector.emit(Result.Success(groupId))
        }
    }
}
