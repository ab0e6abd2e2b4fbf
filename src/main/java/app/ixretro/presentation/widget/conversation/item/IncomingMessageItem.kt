/*
 * A message row carrying sender, content and isBeginning; as a data class, a change in any field
 * makes the list diff see new contents.
 */
package app.ixretro.presentation.widget.conversation.item

import app.chat.message.GroupType
import kotlinx.datetime.LocalDateTime

data class IncomingMessageItem(
    override val id: String,
    override val groupType: GroupType,
    override val notifiedAt: LocalDateTime,
    override val isDateDelimiter: Boolean,
    val sender: Sender,
    val content: MessageContent,
    val isBeginning: Boolean,
) : MessageItem()
