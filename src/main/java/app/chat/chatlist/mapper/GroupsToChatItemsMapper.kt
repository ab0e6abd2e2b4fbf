package app.chat.chatlist.mapper

import android.content.Context
import app.chat.message.GroupEventType
import app.chat.message.GroupType
import app.chat.message.MessageEntity
import app.chat.message.MessageType
import app.pelbebex.core.data.db.entity.MessageWithTransceiverEntity
import app.chat.message.GroupEntity
import app.chat.more.model.ChatItem
import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.domain.chat.ObserveGroupsUseCase
import app.valtedex.android.R
import kotlinx.datetime.LocalDateTime

/**
 * Builds one ChatItem per group, in input order. It suspends because event previews look up
 * transceivers.
 */
class GroupsToChatItemsMapper(
    private val context: Context,
    private val conversationRepo: DefaultConversationRepository,
) {
    suspend fun map(groupItems: List<ObserveGroupsUseCase.GroupItem>):List<ChatItem>{
        val result = groupItems.map {
            val groupWithLatest = it.groupWithLatest
            val failedMessage = it.failedMessage
            val group = groupWithLatest.group
            val latestMessageEntity = groupWithLatest.message
            // A locally deleted latest message counts as no message: the preview is empty and the
            // time falls back to group.updatedAt.
            val isLocalDeleted = latestMessageEntity?.message?.isLocalDeleted == true
            val id = group.groupId
            val name = group.avatar
            val lastMessage = getLastMessage(context, isLocalDeleted, latestMessageEntity, group)
            val title = group.title
            val time = selectDisplayUser(isLocalDeleted, latestMessageEntity?.message?.createAt, group.updatedAt)
            val isMute = group.isMuted
            val member = group.memberCount
            val unReadCount = group.unreadMessageCount
            val isGroup = group.groupType == GroupType.MULTIPLE
            val hasDraft = group.draftMessage

            // hasFailedMessage depends only on whether the group has a failed message, not on the
            // latest message.
            ChatItem(
                id = id,
                avatarUrl = name,
                lastMessage = lastMessage,
                title = title,
                updatedAt = time,
                isMute = isMute,
                memberCount = member,
                unReadCount = unReadCount,
                isGroup = isGroup,
                draftMessage = hasDraft,
                hasFailedMessage = failedMessage != null,
            )
        }
        return result
    }

    /**
     * Uses the latest message time unless that message is locally deleted or has no time; then it
     * uses the group's updatedAt, which may itself be null.
     */
    private fun selectDisplayUser(
        isLocalDeleted: Boolean,
        lastMessageTime: LocalDateTime?,
        updatedAt: LocalDateTime?
    ) =
        if (isLocalDeleted || lastMessageTime == null) {
            updatedAt
        } else {
            lastMessageTime
        }

    /**
     * Callers pass the event message's content as title; only the CREATE and RENAME texts use it.
     * NONE yields an empty preview.
     */
    private suspend fun toEventName(
        message: MessageEntity,
        title: String
    ): String {
        // The display name of the member who triggered the event; it may be null.
        val transceiver = conversationRepo.getTransceiver(message.transceiverId)
        val displayName = transceiver?.displayName
        val event = message.extra.event
        return when (event.type) {
            GroupEventType.NONE -> ""

            GroupEventType.CREATE -> context.getString(
                R.string.group_create_android,
                displayName,
                title,
            )

            GroupEventType.RENAME -> context.getString(
                R.string.group_displayname_android,
                displayName,
                title,
            )

            GroupEventType.ICON -> context.getString(
                R.string.group_icon_android,
                displayName,
            )

            // INVITE and REMOVE need a second lookup, via event.targetId, for the member affected.
            GroupEventType.INVITE -> {
                val targetTransceiver = conversationRepo.getTransceiver(event.targetId)
                context.getString(
                    R.string.invite_member_android,
                    displayName,
                    targetTransceiver?.displayName,
                )
            }

            GroupEventType.REMOVE -> {
                val targetTransceiver = conversationRepo.getTransceiver(event.targetId)
                context.getString(
                    R.string.remove_member_android,
                    displayName,
                    targetTransceiver?.displayName,
                )
            }

            GroupEventType.JOIN -> {
                context.getString(
                    R.string.member_join_android,
                    displayName,
                )
            }

            GroupEventType.LEFT -> {
                context.getString(
                    R.string.member_left_android,
                    displayName,
                )
            }
        }
    }

    /**
     * Returns an empty string when there is no latest message or it was locally deleted.
     */
    private suspend fun getLastMessage(
        context: Context,
        isLocalDeleted: Boolean,
        messageWithTransceiverEntity: MessageWithTransceiverEntity?,
        group: GroupEntity
    ): String {
        return if (isLocalDeleted || messageWithTransceiverEntity == null) {
            ""
        } else {
            when (group.groupType) {
                // One-to-one chats show the preview without a sender name.
                GroupType.SINGLE -> when (messageWithTransceiverEntity.message.messageType) {
                    MessageType.EVENT -> toEventName(
                        messageWithTransceiverEntity.message,
                        messageWithTransceiverEntity.message.content
                    )

                    MessageType.TEXT -> messageWithTransceiverEntity.message.content
                    MessageType.IMAGE -> context.getString(R.string.picture)
                    MessageType.FOLLOW -> context.getString(R.string.picture)
                }

                // Group chats prefix the sender's display name, using a full-width colon for text
                // and follow and a space for pictures.
                GroupType.MULTIPLE -> when (messageWithTransceiverEntity.message.messageType) {
                    MessageType.EVENT -> toEventName(
                        messageWithTransceiverEntity.message,
                        messageWithTransceiverEntity.message.content
                    )

                    MessageType.TEXT -> "${messageWithTransceiverEntity.transceiver.displayName}：${messageWithTransceiverEntity.message.content}"
                    MessageType.IMAGE -> "${messageWithTransceiverEntity.transceiver.displayName} ${
                        context.getString(R.string.picture)
                    }"

                    MessageType.FOLLOW -> "${messageWithTransceiverEntity.transceiver.displayName}：${
                        context.getString(
                            R.string.follow_pro
                        )
                    }"
                }
            }
        }
    }
}
