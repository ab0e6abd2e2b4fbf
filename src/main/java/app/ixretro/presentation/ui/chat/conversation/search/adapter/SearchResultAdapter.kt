/*
 * Binds SearchListItem rows into the chat-record layout and loads each sender's avatar as a
 * circle, with a placeholder while it loads. Taps are reported through the constructor callback
 * with the group id, message id and query of the tapped row. DiffCallback treats rows as the same
 * by messageId and compares their contents by data-class equality.
 */
package app.ixretro.presentation.ui.chat.conversation.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.ixretro.presentation.ui.chat.conversation.search.item.SearchListItem
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemChatRecordBinding
import app.valtedex.android.interceptor.throttleClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/** The hits of a conversation search; a tap opens the conversation at that message. */
class SearchResultAdapter(
    private val onItemClick: (groupId: String, messageId: String, queryString: String) -> Unit
) : ListAdapter<SearchListItem, SearchResultAdapter.ResultViewHolder>(DiffCallback) {

    /**
     * Inflated without attaching, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder =
        ResultViewHolder(ItemChatRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ResultViewHolder(private val viewBinding: ItemChatRecordBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: SearchListItem) {
            with(viewBinding) {
                tvName.text = item.senderName
                tvLastMessage.text = item.content
                tvDateTime.text = item.dateTime
                ImageLoader.with(root.context).load(item.senderAvatar)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(ivPhoto)
                // The click handler is set again on each bind and captures this item. A recycled
                // holder therefore reports the row it shows now, not the one it showed before.
                root.throttleClicks(action = { onItemClick(item.groupId, item.messageId, item.queryString) })
            }
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<SearchListItem>() {
        /**
         * Two hits with the same messageId are the same row even if other fields differ. Those
         * differences then cause a rebind through areContentsTheSame, for example a new dateTime
         * string.
         */
        override fun areItemsTheSame(oldItem: SearchListItem, newItem: SearchListItem): Boolean =
            oldItem.messageId == newItem.messageId

        override fun areContentsTheSame(oldItem: SearchListItem, newItem: SearchListItem): Boolean =
            oldItem == newItem
    }
}
