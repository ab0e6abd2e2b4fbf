/*
 * For each group-icon event, copies the stored group with the new avatar, writes it back, and
 * emits Unit downstream.
 */
package app.chat.repository

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.websocket.dto.GroupIconResult
import kotlinx.coroutines.flow.FlowCollector

private class ObserveGroupIconCollector(
    private val collector: FlowCollector<Result.Success<Unit>>,
    private val repository: DefaultChatRepository
) : FlowCollector<GroupIconResult> {
    override suspend fun emit(value: GroupIconResult) {
        // ignore the sessionId

        val data = value.data
        val groupId = data.groupId
        data.sessionId
        val newAvatar = data.avatar

        // Groups missing locally are left unchanged, and the emit below still runs for every
        // event.
        repository.groupDao.getGroupById(groupId)?.run {
            // one and only important change --> only the avatar
            repository.groupDao.update(copy(avatar = newAvatar))
        }

        collector.emit(Result.Success(Unit))
    }
}
