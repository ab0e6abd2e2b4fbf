package app.chat.repository

import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.chat.message.TransceiverEntity
import shared.core.util.time.clock.ClockProvider
import app.pelbebex.core.data.api.dto.response.User

/**
 * Users in userIds that have no transceiver in the given list get no leave time.
 */
private suspend inline fun DefaultChatRepository.syncGroupMembersAction(users: List<User>, transceivers: List<TransceiverEntity>, userIds: Set<String>, groupId: String) {
    // run a sync for every given user again and store it

    users.forEach { user ->
        val userEntity = userMapper.map(UserToUserEntityMapper.UserFetchRequest(user))
        userDao.upsert(userEntity)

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
