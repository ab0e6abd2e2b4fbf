/*
 * Turns observed group rows into ChatItem rows for the chat list, keeping input order. For each
 * GroupItem, map reads the group and its latest message, builds the preview text with
 * getLastMessage, and picks the shown time with selectDisplayTime. For system events,
 * getLastMessage calls toEventName, which looks up transceivers through conversationRepo with
 * suspend calls, so map must run in a coroutine. A latest message flagged isLocalDeleted counts as
 * absent for both the preview and the time.
 */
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

class GroupsToChatItemsMapper(
    private val context: Context,
    private val conversationRepo: DefaultConversationRepository,
) {
    /**
     * Items are handled one after another, so each system-event preview's repository lookups
     * finish before the next group is mapped.
     */
    suspend fun map(groupItems: List<ObserveGroupsUseCase.GroupItem>):List<ChatItem>{
        val result = groupItems.map {
            val groupWithLatest = it.groupWithLatest
            val failedMessage = it.failedMessage
            val group = groupWithLatest.group
            val latestMessageEntity = groupWithLatest.message
            // This is false when there is no latest message, because null == true is false.
            val isLocalDeleted = latestMessageEntity?.message?.isLocalDeleted == true
            val id = group.groupId
            val photoUrl = group.avatar
            val lastMessage = getLastMessage(context, isLocalDeleted, latestMessageEntity, group)
            val title = group.title
            val time = selectDisplayTime(isLocalDeleted, latestMessageEntity?.message?.createAt, group.updatedAt)
            val isMute = group.muted
            val member = group.memberCount
            val unReadCount = group.unreadMessageCount
            // Only Multiple groups count as groups; Single chats give false.
            val isGroup = group.groupType == GroupType.Multiple
            val draftMessage = group.draftMessage

            // hasFailure depends only on whether a failed message exists, not on the latest
            // message or its deletion state.
            ChatItem(
                id = id,
                photoUrl = photoUrl,
                lastMessage = lastMessage,
                title = title,
                time = time,
                isMute = isMute,
                memberCount = member,
                unreadMessageCount = unReadCount,
                isGroup = isGroup,
                draftMessage = draftMessage,
                hasFailure = failedMessage != null,
            )
        }
        return result
    }

    /**
     * Uses the latest message time unless that message is locally deleted or has no time; then it
     * uses the group's updatedAt.
     */
    private fun selectDisplayTime(
        isLocalDeleted: Boolean,
        lastMessageTime: LocalDateTime?,
        updatedAt: LocalDateTime
    ) =
        if (isLocalDeleted || lastMessageTime == null) {
            updatedAt
        } else {
            lastMessageTime
        }

    /**
     * Callers pass the event message's content as title; only the GROUP_CREATED and
     * GROUP_DISPLAY_NAME_CHANGED texts use it. UNKNOWN yields an empty preview.
     */
    private suspend fun toEventName(
        message: MessageEntity,
        title: String
    ): String {
        // The transceiver may be missing; its null displayName is then passed to the format string
        // as is.
        val transceiver = conversationRepo.getTransceiver(message.transceiverId)
        val displayName = transceiver?.displayName
        val event = message.extra.systemEvent
        // The when is used as an expression with no else, so it must cover every GroupEventType
        // and a new event type will not compile until it gets a branch.
        return when (event.eventType) {
            GroupEventType.UNKNOWN -> ""

            GroupEventType.GROUP_CREATED -> context.getString(
                R.string.group_create_android,
                displayName,
                title,
            )

            GroupEventType.GROUP_DISPLAY_NAME_CHANGED -> context.getString(
                R.string.group_displayname_android,
                displayName,
                title,
            )

            GroupEventType.GROUP_ICON_CHANGED -> context.getString(
                R.string.group_icon_android,
                displayName,
            )

            // Invite and kick-out need a second lookup, via event.targetTransceiverId, for the member affected.
            GroupEventType.GROUP_INVITED_MEMBER -> {
                val targetTransceiver = conversationRepo.getTransceiver(event.targetTransceiverId)
                context.getString(
                    R.string.invite_member_android,
                    displayName,
                    targetTransceiver?.displayName,
                )
            }

            GroupEventType.GROUP_KICKED_OUT_MEMBER -> {
                val targetTransceiver = conversationRepo.getTransceiver(event.targetTransceiverId)
                context.getString(
                    R.string.remove_member_android,
                    displayName,
                    targetTransceiver?.displayName,
                )
            }

            GroupEventType.GROUP_MEMBER_JOINED -> {
                context.getString(
                    R.string.member_join_android,
                    displayName,
                )
            }

            GroupEventType.GROUP_MEMBER_LEFT -> {
                context.getString(
                    R.string.member_left_android,
                    displayName,
                )
            }
        }
    }

    private suspend fun getLastMessage(
        context: Context,
        isLocalDeleted: Boolean,
        messageWithTransceiverEntity: MessageWithTransceiverEntity?,
        group: GroupEntity
    ): String {
        // A deleted or missing latest message gives an empty preview rather than stale text.
        return if (isLocalDeleted || messageWithTransceiverEntity == null) {
            ""
        } else {
            // Single chats show the bare content, while Multiple chats prefix the sender's
            // displayName; system events read the same in both. For example, sender "Ann" with
            // text "hi" gives "hi" in a Single chat and "Ann：hi" in a Multiple one.
            when (group.groupType) {
                GroupType.Single -> when (messageWithTransceiverEntity.message.messageType) {
                    // The message content is passed as the title, which only the create and rename
                    // texts put into the string.
                    MessageType.SYSTEM_EVENT -> toEventName(
                        messageWithTransceiverEntity.message,
                        messageWithTransceiverEntity.message.content
                    )

                    MessageType.TEXT -> messageWithTransceiverEntity.message.content
                    MessageType.IMAGE -> context.getString(R.string.picture)
                    MessageType.RECOMMEND -> context.getString(R.string.follow_pro)
                }

                GroupType.Multiple -> when (messageWithTransceiverEntity.message.messageType) {
                    MessageType.SYSTEM_EVENT -> toEventName(
                        messageWithTransceiverEntity.message,
                        messageWithTransceiverEntity.message.content
                    )

                    MessageType.TEXT -> "${messageWithTransceiverEntity.transceiver.displayName}：${messageWithTransceiverEntity.message.content}"
                    // Image previews join the name with a space, while TEXT and RECOMMEND use the
                    // full-width colon.
                    MessageType.IMAGE -> "${messageWithTransceiverEntity.transceiver.displayName} ${
                        context.getString(R.string.picture)
                    }"

                    MessageType.RECOMMEND -> "${messageWithTransceiverEntity.transceiver.displayName}：${
                        context.getString(
                            R.string.follow_pro
                        )
                    }"
                }
            }
        }
    }
}
