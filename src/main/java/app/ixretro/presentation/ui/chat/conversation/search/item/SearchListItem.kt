package app.ixretro.presentation.ui.chat.conversation.search.item

/** One search hit in a conversation: the message, who sent it and when. */
data class SearchListItem(
    val groupId: String,
    val messageId: String,
    val senderName: String,
    val senderAvatar: String,
    val content: CharSequence,
    val dateTime: String,
    val queryString: String,
)
