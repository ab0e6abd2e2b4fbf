/*
 * A conversation list row for a group event, holding the event's type and its name next to the
 * shared MessageItem fields.
 */
package app.ixretro.presentation.widget.conversation.item

import app.chat.message.GroupEventType
import app.chat.message.GroupType
import kotlinx.datetime.LocalDateTime

data class SystemEventMessageItem(
    override val id: String,
    override val groupType: GroupType,
    override val notifiedAt: LocalDateTime,
    override val isDateDelimiter: Boolean,
    val eventType: GroupEventType,
    val eventName: String,
) : MessageItem()
