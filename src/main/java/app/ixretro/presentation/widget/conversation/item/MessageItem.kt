/*
 * Adds the fields every message row shares to the chat row, plus the sender and content types that
 * message rows use.
 */
package app.ixretro.presentation.widget.conversation.item

import app.chat.message.GroupType
import app.ixretro.presentation.widget.conversation.ComplexConversationBody
import kotlinx.datetime.LocalDateTime

/**
 * A message row; [isDateDelimiter] marks the last viewed message.
 */
abstract class MessageItem : ChatListItem() {
    abstract val groupType: GroupType
    abstract val notifiedAt: LocalDateTime
    abstract val isDateDelimiter: Boolean

    data class Sender(
        val id: String,
        val name: String,
        val avatarUrl: String,
    )

    /**
     * Sealed, so a when expression over it covers exactly text, image, video and template content.
     */
    sealed class MessageContent {
        data class TextContent(val body: CharSequence) : MessageContent()
        data class ImageContent(val imageId: String) : MessageContent()
        data class VideoContent(val videoUrl: String) : MessageContent()
        data class TemplateContent(
            val body: ComplexConversationBody.Template,
            val actionUrl: String,
        ) : MessageContent()
    }
}
