package app.chat.repository

import app.chat.mapper.UserEntityMapper
import app.chat.message.TransceiverEntity
import app.common.time.ClockProvider
import app.pelbebex.core.data.api.dto.response.User

/**
 * Users in userIds that have no transceiver in the given list get no leave time.
 */
private suspend inline fun DefaultChatRepository.syncGroupMembersAction(users: List<User>, transceivers: List<TransceiverEntity>, userIds: Set<String>, groupId: String) {
    // run a sync for every given user again and store it

    users.forEach { user ->
        val userEntity = userMapper.map(UserEntityMapper.UserFetchRequest(user))
        userDao.insert(userEntity)

        // also refresh the transceiver of that user
        syncTransceiver(
            groupId,
            userEntity,
            joinAt = user.joinAt
        )
    }

    // mark the transceivers of the given users as left now
    transceivers
        .filter { it.userId in userIds }
        .map {
            // Each transceiver reads now() separately, so leave times may differ slightly.
            it.copy(leaveAt = ClockProvider.now())
        }
        .forEach { transceiverDao.update(it) }
}
