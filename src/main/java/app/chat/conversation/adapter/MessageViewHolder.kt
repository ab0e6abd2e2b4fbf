/*
 * Base holder for conversation rows, plus a factory that maps item classes to layout IDs and
 * layout IDs back to concrete holders. ConversationAdapter calls getViewType, then create with the
 * returned ID, then bind, attach and detach. Subclasses implement bindView and may override
 * onAttach and onDetach.
 */
package app.chat.conversation.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.valtedex.android.R
import app.ixretro.presentation.widget.conversation.item.ChatListItem
import app.ixretro.presentation.widget.conversation.item.DateDividerItem
import app.ixretro.presentation.widget.conversation.item.IncomingMessageItem
import app.ixretro.presentation.widget.conversation.item.OutgoingMessageItem
import app.ixretro.presentation.widget.conversation.item.SystemEventMessageItem
import app.ixretro.presentation.widget.conversation.item.UnreadDividerItem
import kotlin.reflect.KClass

abstract class MessageViewHolder<T : ChatListItem, VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {

  /**
   * item may be null for placeholders, so every bindView must handle null.
   */
  fun bind(item: T?) {
    bindView(binding, item)
  }

  fun attach() {
    onAttach(binding)
  }

  fun detach() {
    onDetach(binding)
  }

  abstract fun bindView(binding: VB, item: T?)

  @Suppress("UNUSED_PARAMETER")
  open fun onAttach(binding: VB) {
  }

  @Suppress("UNUSED_PARAMETER")
  open fun onDetach(binding: VB) {
  }

  companion object MessageViewHolderFactory {
    fun getViewType(itemClass: KClass<*>?): Int {
      // Matching is on the exact KClass, so a subclass of a listed item class hits the error
      // branch. Layout resource IDs double as view types, which keeps each type distinct.
      return when (itemClass) {
        // Placeholders (no item yet) use the incoming layout
        null -> R.layout.item_conversation_incoming_message
        DateDividerItem::class -> R.layout.item_conversation_date_divider
        UnreadDividerItem::class -> R.layout.item_conversation_unviewed_divider
        OutgoingMessageItem::class -> R.layout.item_conversation_outgoing_message
        IncomingMessageItem::class -> R.layout.item_conversation_incoming_message
        SystemEventMessageItem::class -> R.layout.item_conversation_system_event_message
        else -> error("Unknown itemClass")
      }
    }

    @Suppress("UNCHECKED_CAST")
    fun create(parent: ViewGroup, viewType: Int, callback: ConversationCallback): MessageViewHolder<ChatListItem, ViewBinding> {
      // These casts are unchecked. They hold only because each view type is bound to items of the
      // class that produced it; a mismatch would throw ClassCastException inside bindView. The
      // divider and system-event holders get no callback.
      return when (viewType) {
        R.layout.item_conversation_date_divider -> DateDividerViewHolder(parent) as MessageViewHolder<ChatListItem, ViewBinding>
        R.layout.item_conversation_outgoing_message -> OutgoingMessageViewHolder(parent, callback) as MessageViewHolder<ChatListItem, ViewBinding>
        R.layout.item_conversation_incoming_message -> IncomingMessageViewHolder(parent, callback) as MessageViewHolder<ChatListItem, ViewBinding>
        R.layout.item_conversation_unviewed_divider -> UnviewedDividerViewHolder(parent) as MessageViewHolder<ChatListItem, ViewBinding>
        R.layout.item_conversation_system_event_message -> SystemEventViewHolder(parent) as MessageViewHolder<ChatListItem, ViewBinding>
        else -> error("Unknown viewType")
      }
    }
  }
}
