package app.chat.repository

import kotlinx.datetime.LocalDateTime

private suspend fun DefaultChatRepository.deleteMessageAction(groupId: String, updatedAt: LocalDateTime, hidden: Boolean) {
    // Throws if the group is unknown, so no messages are marked deleted.
    groupDao.getGroup(groupId)!!.run {
        // soft deletion, safe deletion
        groupDao.update(copy(updatedAt = updatedAt, hidden = hidden))

        messageDao.markDeleted(groupId, updatedAt)
    }
}
