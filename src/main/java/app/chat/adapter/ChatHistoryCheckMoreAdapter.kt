/*
 * Lists chat-history search results as header rows and message record rows. getItemViewType sends
 * each ChatHistorySingleItem to the record layout and every other ChatListItem to the header
 * layout, and onCreateViewHolder picks the holder from that type. A record row shows the chat
 * name, the last message with the query highlighted, a formatted time and a round avatar. Tapping
 * a record navigates to the conversation, carrying the group id, the query and
 * defaultLocationMessageId. Header rows come from a fixed layout that bind leaves unchanged.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.chat.more.model.ChatListItem
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemChatMoreHeaderBinding
import app.valtedex.android.databinding.ItemChatRecordBinding
import app.valtedex.android.interceptor.DateLabelFormatter
import app.valtedex.android.interceptor.highlightAllKeyWords
import app.valtedex.android.interceptor.throttleClicks
import app.image.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import kotlinx.datetime.toKotlinLocalDateTime

class ChatHistoryCheckMoreAdapter :
    ListAdapter<ChatListItem, ChatHistoryCheckMoreAdapter.BaseViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only the header value is tested. Every other type, including 1, gets a RecordViewHolder,
        // so no view type throws here.
        return if (viewType == VIEW_TYPE_HEADER) {
            ItemChatMoreHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let { HeaderViewHolder(it) }
        } else {
            ItemChatRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let { RecordViewHolder(it) }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * There is no error branch: any item that is not a single history item is shown as a header.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ChatListItem.ChatHistorySingleItem -> {
                VIEW_TYPE_SINGLE_RECORD
            }

            else -> {
                VIEW_TYPE_HEADER
            }
        }
    }

    abstract inner class BaseViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        abstract fun bind(item: ChatListItem)
    }

    inner class RecordViewHolder(private val viewBinding: ItemChatRecordBinding) :
        BaseViewHolder(viewBinding) {
        override fun bind(item: ChatListItem) {
            // Any other item makes bind return early, so the row keeps its previous content.
            val chatHistoryItem = item as? ChatListItem.ChatHistorySingleItem ?: return
            with(viewBinding) {
                tvName.text = chatHistoryItem.name
                tvLastMessage.text = chatHistoryItem.lastMessage.highlightAllKeyWords(
                    viewBinding.root.context,
                    chatHistoryItem.query,
                    R.color.c_01_primary_primary_0_500
                )
                // time is a java.time LocalDateTime, converted to the kotlinx type that
                // DateLabelFormatter takes.
                tvDateTime.text =
                    DateLabelFormatter.formatDateTime(
                        viewBinding.root.context,
                        chatHistoryItem.time.toKotlinLocalDateTime()
                    )
                // The placeholder shows while loading, and CircleCrop rounds the avatar.
                ImageLoader.with(viewBinding.root.context).load(chatHistoryItem.avatarUrl)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(ivPhoto)
                // The query and defaultLocationMessageId go to the conversation screen along with
                // the groupId.
                root.throttleClicks(action = {
                    root.findNavController()
                        .navigate(
                            R.id.action_chatHistoryCheckMoreFragment_to_conversationFragment,
                            ConversationFragment.createArguments(
                                ConversationFragment.RequiredBundle(
                                    groupId = chatHistoryItem.groupId,
                                    query = chatHistoryItem.query,
                                    defaultLocationMessageId = chatHistoryItem.defaultLocationMessageId
                                )
                            )
                        )
                })


            }
        }
    }

    inner class HeaderViewHolder(viewBinding: ItemChatMoreHeaderBinding) :
        BaseViewHolder(viewBinding) {
        /**
         * The header's content comes from its layout, so bind has nothing to set.
         */
        override fun bind(item: ChatListItem) {

        }
    }

    object DiffCallback :
        DiffUtil.ItemCallback<ChatListItem>() {
        /**
         * Items are the same only when fully equal, so any changed field counts as a removal plus
         * an insertion.
         */
        override fun areItemsTheSame(oldItem: ChatListItem, newItem: ChatListItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ChatListItem, newItem: ChatListItem): Boolean {
            // Only single items with the same defaultLocationMessageId count as unchanged. Two
            // equal header items give false here, so a header is rebound, which does nothing since
            // its bind is empty.
            return oldItem is ChatListItem.ChatHistorySingleItem && newItem is ChatListItem.ChatHistorySingleItem && oldItem.defaultLocationMessageId == newItem.defaultLocationMessageId
        }
    }

    companion object {
        /**
         * The header is 0 and a record is 1. onCreateViewHolder checks only for the header value.
         */
        private const val VIEW_TYPE_SINGLE_RECORD = 1
        private const val VIEW_TYPE_HEADER = 0
    }
}
