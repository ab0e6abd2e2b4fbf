/*
 * A list row with an id, plus the shared DiffUtil callback that compares rows.
 */
package app.ixretro.presentation.widget.conversation.item

import androidx.recyclerview.widget.DiffUtil

/**
 * A row of the conversation list: a message or a divider.
 */
abstract class ChatListItem {
    abstract val id: String

    class ItemDiffCallback : DiffUtil.ItemCallback<ChatListItem>() {
        /**
         * Rows are the same only when both class and id match, so a divider and a message sharing
         * an id stay distinct; contents compare by equals.
         */
        override fun areItemsTheSame(oldItem: ChatListItem, newItem: ChatListItem): Boolean =
            oldItem::class == newItem::class && oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ChatListItem, newItem: ChatListItem): Boolean =
            oldItem == newItem

        companion object {
            val instance = ItemDiffCallback()
        }
    }
}
