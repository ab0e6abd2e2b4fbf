/*
 * Converts a server Message response into a MessageEntity, either updating a stored row or
 * creating a new one. map finds the stored row by local entity id when one is supplied, otherwise
 * by the server message id. It then derives the local MessageType from the raw type and builds the
 * type-specific Extra payload through buildContent. An update keeps the stored row's group,
 * sender, read state and deletion flags, while a new row starts unread and not deleted. Both paths
 * mark the message as Sent, with notifiedAt set to its creation time.
 */
package app.pelbebex.core.data.mapper

import app.pelbebex.core.data.api.dto.response.Message
import app.data.dao.MessageDao
import app.chat.message.GroupEventType
import app.chat.message.MessageEntity
import app.chat.message.MessageEntity.Extra
import app.chat.message.MessageType
import app.chat.message.NotifiedState
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime
import shared.core.util.time.clock.ClockProvider

internal class MessageToMessageEntityMapper(
    private val messageDao: MessageDao,
) {
    /**
     * Maps raw event-style types to the group event recorded in a system message; any raw type not
     * listed here becomes UNKNOWN.
     */
    private fun groupEventTypeFromRaw(type: Message.MessageType): GroupEventType {
        return when (type) {
            Message.MessageType.GROUP_CREATE -> {
                GroupEventType.GROUP_CREATED
            }
            Message.MessageType.GROUP_DISPLAY_NAME -> {
                GroupEventType.GROUP_DISPLAY_NAME_CHANGED
            }
            Message.MessageType.GROUP_ICON -> {
                GroupEventType.GROUP_ICON_CHANGED
            }
            Message.MessageType.INVITE_MEMBER -> {
                GroupEventType.GROUP_INVITED_MEMBER
            }
            Message.MessageType.REMOVE_MEMBER -> {
                GroupEventType.GROUP_KICKED_OUT_MEMBER
            }
            Message.MessageType.MEMBER_JOIN -> {
                GroupEventType.GROUP_MEMBER_JOINED
            }
            Message.MessageType.MEMBER_LEFT -> {
                GroupEventType.GROUP_MEMBER_LEFT
            }
            else -> {
                GroupEventType.UNKNOWN
            }
        }
    }

    /**
     * Only TEXT, IMAGE and RECOMMEND keep their own kind, and every other raw type is stored as
     * SYSTEM_EVENT. buildContent then refines that kind through groupEventTypeFromRaw, so a raw
     * GROUP_ICON ends up as a system event carrying GROUP_ICON_CHANGED.
     */
    private fun messageTypeFromRaw(type: Message.MessageType): MessageType {
        return when (type) {
            Message.MessageType.TEXT -> {
                MessageType.TEXT
            }
            Message.MessageType.IMAGE -> {
                MessageType.IMAGE
            }
            Message.MessageType.RECOMMEND -> {
                MessageType.RECOMMEND
            }
            else -> {
                MessageType.SYSTEM_EVENT
            }
        }
    }

    /**
     * Fills only the Extra field that the given kind uses and leaves the rest at Extra's defaults,
     * so TEXT falls through to an empty Extra().
     */
    private fun buildContent(
        message: Message,
        messageType: MessageType,
        targetTransceiverId: Long,
    ): Extra {
        return when (messageType) {
            MessageType.SYSTEM_EVENT -> {
                // targetTransceiverId from the mapper input is copied into the system event
                // unchanged.
                Extra(
                    systemEvent = Extra.SystemEvent(
                        eventType = message.type?.let { groupEventTypeFromRaw(type = it) }
                            ?: GroupEventType.UNKNOWN,
                        targetTransceiverId = targetTransceiverId,
                    ),
                )
            }
            MessageType.IMAGE -> {
                // Only the first file id and the first file are used, and empty url or thumbnail
                // strings are stored as null. A file id with no matching file gives an image with
                // that id and no urls, and a message with no file ids gets a default
                // Extra.Image().
                Extra(
                    image = message.fileIds.getOrNull(index = 0)?.let { fileId ->
                        val file = message.files.getOrNull(index = 0)
                        Extra.Image(
                            id = fileId,
                            url = file?.url?.takeIf { it.isNotEmpty() },
                            thumbnailUrl = file?.thumbUrl?.takeIf { it.isNotEmpty() },
                        )
                    } ?: Extra.Image(),
                )
            }
            MessageType.RECOMMEND -> {
                // Copies the message template field by field into Extra.Recommend, including its
                // nested option and action.
                Extra(
                    recommend = message.template.run {
                        Extra.Recommend(
                            name = game,
                            frequency = frequency,
                            periodNumber = number,
                            betType = betType,
                            option = option.run {
                                Extra.Recommend.Option(
                                    text = text,
                                    color = color,
                                )
                            },
                            description = description,
                            action = action.run {
                                Extra.Recommend.Action(
                                    icon = icon,
                                    label = label,
                                    url = url,
                                )
                            },
                        )
                    },
                )
            }
            else -> {
                Extra()
            }
        }
    }

    suspend fun map(input: From): MessageEntity {
        val message = input.message
        val transceiverId = input.transceiverId
        val targetTransceiverId = input.targetTransceiverId

        // A supplied messageEntityId selects a specific local row, and that row's messageId is
        // then overwritten with the server id.
        val existMessage: MessageEntity? = if (input.messageEntityId == null) {
            messageDao.getMessageByMessageId(
                messageId = message.id,
            )
        } else {
            messageDao.getMessageById(
                id = input.messageEntityId,
            )
        }

        // An untyped message is treated as plain text.
        val messageType = message.type?.let { messageTypeFromRaw(type = it) }
            ?: MessageType.TEXT

        return if (existMessage != null) {
            // groupId, transceiverId, isRead, readAt and the deletion flags stay as stored, so the
            // input transceiverId is ignored on this path.
            existMessage.copy(
                updateAt = Instant.fromEpochMilliseconds(message.updateAt).toLocalDateTime(ClockProvider.zone),
                createAt = Instant.fromEpochMilliseconds(message.createAt).toLocalDateTime(ClockProvider.zone),
                messageId = message.id,
                messageType = messageType,
                content = message.text,
                extra = buildContent(
                    message = message,
                    messageType = messageType,
                    targetTransceiverId = targetTransceiverId,
                ),
                notifiedState = NotifiedState.Sent,
                notifiedAt = Instant.fromEpochMilliseconds(message.createAt).toLocalDateTime(ClockProvider.zone),
            )
        } else {
            // A new row takes its group from the message and its transceiverId from the input.
            MessageEntity(
                updateAt = Instant.fromEpochMilliseconds(message.updateAt).toLocalDateTime(ClockProvider.zone),
                createAt = Instant.fromEpochMilliseconds(message.createAt).toLocalDateTime(ClockProvider.zone),
                messageId = message.id,
                groupId = message.groupId,
                transceiverId = transceiverId,
                messageType = messageType,
                content = message.text,
                extra = buildContent(
                    message = message,
                    messageType = messageType,
                    targetTransceiverId = targetTransceiverId,
                ),
                isRead = false,
                readAt = null,
                notifiedState = NotifiedState.Sent,
                notifiedAt = Instant.fromEpochMilliseconds(message.createAt).toLocalDateTime(ClockProvider.zone),
                isLocalDeleted = false,
                remoteDeleted = false,
            )
        }
    }

    /**
     * transceiverId is used only when a new row is created, and targetTransceiverId defaults to -1
     * and feeds only system-event extras. messageEntityId has no default, so every caller must
     * pass it, even if only as null.
     */
    data class From(
        val message: Message,
        val transceiverId: Long,
        val targetTransceiverId: Long = -1,
        val messageEntityId: Long?,
    )
}
