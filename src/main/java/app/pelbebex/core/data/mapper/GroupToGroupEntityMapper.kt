/*
 * Turns a server Group response into a GroupEntity for local storage, merging it with any row
 * already saved under the same group id. map reads that row through GroupDao. If a row exists, it
 * is copied with fresh server fields, while title, avatar and hidden keep their saved values
 * whenever From.Options leaves them null. If no row exists, a new entity is built with empty-text
 * and false defaults. For an existing row, getLastMessageId asks MessageDao which latest message
 * id to keep.
 */
package app.pelbebex.core.data.mapper

import app.pelbebex.core.data.api.dto.response.Group
import app.data.dao.GroupDao
import app.data.dao.MessageDao
import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.chat.message.MessageEntity
import kotlinx.datetime.Instant
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import shared.core.util.time.clock.ClockProvider

internal class GroupToGroupEntityMapper(
    private val groupDao: GroupDao,
    private val messageDao: MessageDao,
) {

    /**
     * Keeps the locally stored latest message id only when that message is strictly newer than the
     * server's lastMessage. The stored createAt is turned into epoch milliseconds in
     * ClockProvider.zone for the comparison. For example, a stored time of 5000 against a server
     * time of 4000 keeps the stored id, while equal times pick the server id.
     */
    private suspend fun getLastMessageId(
        input: Group,
        groupEntity: GroupEntity,
    ): String {
        val message: MessageEntity? =
            messageDao.getMessageByMessageId(messageId = groupEntity.latestMessageId)
        // A missing stored message yields 0 here, so the server's id is chosen for any
        // non-negative server time.
        val messageTimeMillis =
            message?.createAt?.toInstant(ClockProvider.zone)?.toEpochMilliseconds() ?: 0L
        return if (messageTimeMillis > input.lastMessage.createAt) {
            message?.messageId ?: input.lastMessage.id
        } else {
            input.lastMessage.id
        }
    }

    suspend fun map(input: From): GroupEntity {
        val group: Group = input.group
        val options: From.Options = input.options
        val existGroup: GroupEntity? = groupDao.getGroupById(groupId = group.id)

        return if (existGroup != null) {
            // groupId and groupType stay as stored, while dates, read markers, counts, muted and
            // the latest message id are refreshed from the server.
            existGroup.copy(
                updatedAt = Instant.fromEpochMilliseconds(group.updateAt).toLocalDateTime(ClockProvider.zone),
                createdAt = Instant.fromEpochMilliseconds(group.createAt).toLocalDateTime(ClockProvider.zone),
                title = options.title ?: existGroup.title,
                avatar = options.avatar ?: existGroup.avatar,
                wallpaper = "",
                latestMessageId = getLastMessageId(input = group, groupEntity = existGroup),
                lastViewedMessageId = group.lastViewedMessageId,
                lastReadMessageId = group.lastReadMessageId,
                muted = group.notify == 2,
                unreadMessageCount = group.unread,
                memberCount = group.memberCount,
                isHidden = options.hidden ?: existGroup.isHidden,
            )
        } else {
            // With no saved row, groupType comes from the raw type value, and the latest message
            // id is taken straight from the server without consulting MessageDao.
            GroupEntity(
                updatedAt = Instant.fromEpochMilliseconds(group.updateAt).toLocalDateTime(ClockProvider.zone),
                createdAt = Instant.fromEpochMilliseconds(group.createAt).toLocalDateTime(ClockProvider.zone),
                groupId = group.id,
                groupType = GroupType.Factory.fromValue(value = group.type),
                title = options.title ?: "",
                avatar = options.avatar ?: "",
                wallpaper = "",
                latestMessageId = group.lastMessage.id,
                lastViewedMessageId = group.lastViewedMessageId,
                lastReadMessageId = group.lastReadMessageId,
                muted = group.notify == 2,
                unreadMessageCount = group.unread,
                memberCount = group.memberCount,
                isHidden = options.hidden ?: false,
            )
        }
    }

    /**
     * Null fields in Options mean "keep the stored value" for an existing group, or "use the
     * default" for a new one.
     */
    data class From(
        val group: Group,
        val options: Options,
    ) {
        data class Options(
            val title: String? = null,
            val avatar: String? = null,
            val hidden: Boolean? = null,
        )
    }
}
