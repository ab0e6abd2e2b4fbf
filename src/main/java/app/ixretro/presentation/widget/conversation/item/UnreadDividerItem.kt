/*
 * A chat list entry that carries only its id and no message data.
 */
package app.ixretro.presentation.widget.conversation.item

data class UnreadDividerItem(
    override val id: String,
) : ChatListItem()
