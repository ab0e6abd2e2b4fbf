/*
 * Writes the group back with a new timestamp and hidden flag, then passes that timestamp to
 * markLocalDeleted for its messages.
 */
package app.chat.repository

import kotlinx.datetime.LocalDateTime

private suspend fun DefaultChatRepository.deleteMessageAction(groupId: String, updatedAt: LocalDateTime, hidden: Boolean) {
    // The !! throws when no group row exists for groupId.
    groupDao.getGroupById(groupId)!!.run {
        // soft deletion, safe deletion
        groupDao.update(copy(updatedAt = updatedAt, hidden = hidden))

        messageDao.markLocalDeleted(groupId, updatedAt)
    }
}
