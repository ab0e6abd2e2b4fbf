package app.messaging.core.domain.model

import java.io.File

/**
 * A message the user writes in a group.
 */
sealed class ChatMessage {
    abstract val groupId: String

    sealed class Outgoing : ChatMessage() {
        data class Text(override val groupId: String, val text: String) : Outgoing()
        data class Image(override val groupId: String, val file: File) : Outgoing()
    }
}
