/*
 * Applies one fetched added-member result to local storage: it bumps the stored group's member
 * count, and on a successful fetch upserts the user and its group transceiver inside one
 * transaction.
 */
package app.chat.repository

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper.UserFetchRequest
import app.pelbebex.core.common.Result

class MemberAddedHandler(
    private val repository: DefaultChatRepository
) {
    suspend fun handle(
        pair: Pair<String, Result<ChatResponse<User>>>
    ) {
        val (groupId, result) = pair
        // A missing group throws IllegalArgumentException, and the whole handle call fails before
        // anything is written.
        val group = requireNotNull(repository.groupDao.getGroupById(groupId)) {
            "specific group is NULL (shouldn't happened)"
        }
        // The count rises by one even when the fetch failed, e.g. 4 becomes 5 with no user row
        // written.
        val updatedGroup = group.copy(memberCount = group.memberCount + 1)

        // This update runs outside the transaction below, so it stays in place even if that
        // transaction fails.
        repository.groupDao.update(updatedGroup)

        if (result is Result.Success) {
            // A success with null data throws NullPointerException here, after the count was
            // already saved.
            val member = result.data.data!!
            repository.transactionRunner.runInTransaction {
                val userMapped = repository.userMapper.map(UserFetchRequest(member))
                repository.userDao.upsert(userMapped)

                // Built from the upserted user entity, so the user row is written before the
                // transceiver that refers to it.
                val transceiver =
                    repository.transceiverMapper.map(
                        GroupIdAndUserEntityToTransceiverMapper.From(
                            groupId = groupId,
                            userEntity = userMapped,
                            joinAt = member.joinAt
                        )
                    )
                repository.transceiverDao.upsert(transceiver)
                transceiver
            }
        }
    }
}
