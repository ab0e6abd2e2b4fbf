/*
 * A conversation list row for a message the user sent, adding the sender, the content and its
 * delivery state to the shared MessageItem fields.
 */
package app.ixretro.presentation.widget.conversation.item

import app.chat.message.GroupType
import kotlinx.datetime.LocalDateTime

data class OutgoingMessageItem(
    override val id: String,
    override val groupType: GroupType,
    override val notifiedAt: LocalDateTime,
    override val isDateDelimiter: Boolean,
    val sender: Sender,
    val content: MessageContent,
    val outgoingState: OutgoingState,
) : MessageItem() {

    /**
     * outgoingState holds one of these four values; nothing here limits which state may follow
     * which.
     */
    enum class OutgoingState { Sending, Failure, Sent, Read }
}
