/*
 * Holds one chat message as an immutable value: its timestamps, group, transceiver, type, text,
 * read and delivery state, and local and remote deletion flags. Type-specific payloads sit in the
 * nested Extra, whose parts all have defaults, so a message fills only the part its type needs.
 */
package app.chat.message

import shared.core.util.time.clock.Timestamp
import java.util.UUID

/**
 * A message built without a messageId gets a fresh random UUID string, and id stays 0 by default;
 * copy() passes the existing messageId along unless it is overridden.
 */
data class MessageEntity(
    override val id: Long = 0,
    val updateAt: Timestamp,
    val createAt: Timestamp,
    val messageId: String = UUID.randomUUID().toString(),
    val groupId: String,
    val transceiverId: Long,
    val messageType: MessageType,
    val content: String,
    val extra: Extra = Extra(),
    val isRead: Boolean,
    val readAt: Timestamp?,
    val notifiedState: NotifiedState,
    val notifiedAt: Timestamp,
    val isLocalDeleted: Boolean,
    val remoteDeleted: Boolean,
) : Identifiable {
    companion object {
        const val COLUMN_ID = "message_id"
        const val COLUMN_TRANSCEIVER_ID = "transceiver_id"
    }

    data class Extra(
        val image: Image = Image(),
        val systemEvent: SystemEvent = SystemEvent(),
        val recommend: Recommend = Recommend(),
    ) {
        data class Image(
            val id: String = "",
            val path: String? = null,
            val url: String? = null,
            val thumbnailUrl: String? = null,
        )

        /**
         * Until a system event fills them, the event type stays UNKNOWN and the target transceiver
         * id stays -1.
         */
        data class SystemEvent(
            val eventType: GroupEventType = GroupEventType.UNKNOWN,
            val targetTransceiverId: Long = -1L,
        )

        data class Recommend(
            val name: String = "",
            val frequency: String = "",
            val periodNumber: String = "",
            val betType: String = "",
            val option: Option = Option(),
            val description: String = "",
            val action: Action = Action(),
        ) {
            data class Option(
                val text: String = "",
                val color: String = "",
            )

            data class Action(
                val icon: String = "",
                val label: String = "",
                val url: String = "",
            )
        }
    }
}
