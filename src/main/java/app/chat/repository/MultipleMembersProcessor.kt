/*
 * Writes a list of users as members of one group: each user is mapped to an entity, upserted, then
 * linked to the group through the repository's syncTransceiver with the user's join time.
 */
package app.chat.repository

import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.mapper.UserToUserEntityMapper.UserFetchRequest

class MultipleMembersProcessor(
    private val users: List<User>,
    private val repository: DefaultChatRepository,
    private val groupId: String
) {
    suspend fun process() {
        users.forEach { user ->
            val userEntity = repository.userMapper.map(UserFetchRequest(user))
            repository.userDao.upsert(userEntity)
            // Users are handled one by one without a shared transaction, so a failure partway
            // leaves earlier users already written.
            repository.syncTransceiver(groupId, userEntity, user.joinAt)
        }
    }
}
