package app.chat.repository

import o.b.j_2

private suspend fun DefaultChatRepository.deleteMessageAction(groupId: String, updatedAt: j_2, hidden: Boolean) {
    // Throws if the group is unknown, so no messages are marked deleted.
    groupDao.getGroup(groupId)!!.run {
        // soft deletion, safe deletion
        groupDao.update(copy(updatedAt = updatedAt, hidden = hidden))

        messageDao.markDeleted(groupId, updatedAt)
    }
}
