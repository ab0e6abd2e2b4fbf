/*
 * Pages ChatListItem rows into a RecyclerView and picks a holder for each item class through
 * MessageViewHolder's factory. It forwards bind, attach and detach to that holder. Every holder
 * gets the one forwarding listener, which passes events on to whichever ConversationCallback was
 * set last.
 */
package app.chat.conversation.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.viewbinding.ViewBinding
import app.ixretro.presentation.widget.conversation.item.ChatListItem

class ConversationAdapter : PagingDataAdapter<ChatListItem, MessageViewHolder<ChatListItem, ViewBinding>>(ChatListItem.ItemDiffCallback.instance) {

  /**
   * Holders capture this object when they are created, so a callback set or replaced later still
   * reaches them. Until setConversationCallback runs, the null check drops every event.
   */
  private val listener = object : ConversationCallback {

    override fun onItemLongClick(itemId: String) {
      callback?.onItemLongClick(itemId)
    }

    override fun onItemClick(itemId: String) {
      callback?.onItemClick(itemId)
    }

    override fun onUrlClick(url: String) {
      callback?.onUrlClick(url)
    }

    override fun onImageRequest(itemId: String, imageId: String, feedback: (Any) -> Unit) {
      callback?.onImageRequest(itemId, imageId, feedback)
    }

    override fun onImageClick(imageInfo: ConversationCallback.ImageInfo) {
      callback?.onImageClick(imageInfo)
    }
  }

  private var callback: ConversationCallback? = null

  override fun getItemViewType(position: Int): Int {
    // getItem returns null for a placeholder that has not loaded yet. That passes a null class,
    // which gets the incoming layout.
    return MessageViewHolder.getViewType(
      getItem(position)?.let { it::class }
    )
  }

  override fun onBindViewHolder(holder: MessageViewHolder<ChatListItem, ViewBinding>, position: Int) {
    holder.bind(getItem(position))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder<ChatListItem, ViewBinding> {
    return MessageViewHolder.create(parent, viewType, listener)
  }

  override fun onViewAttachedToWindow(holder: MessageViewHolder<ChatListItem, ViewBinding>) {
    super.onViewAttachedToWindow(holder)
    holder.attach()
  }

  override fun onViewDetachedFromWindow(holder: MessageViewHolder<ChatListItem, ViewBinding>) {
    super.onViewDetachedFromWindow(holder)
    holder.detach()
  }

  fun setConversationCallback(callback: ConversationCallback) {
    this.callback = callback
  }
}
