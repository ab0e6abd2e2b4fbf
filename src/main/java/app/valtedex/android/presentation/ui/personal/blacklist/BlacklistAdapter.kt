/*
 * Shows letter headers and blocked users through ListAdapter. New lists are diffed by
 * DiffCallback, which matches rows by itemId and compares contents with equals. Each item's
 * subtype picks both the view type and the holder. isHeader can be given any index, including ones
 * outside the list.
 */
package app.valtedex.android.presentation.ui.personal.blacklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.valtedex.android.R
import app.valtedex.android.databinding.BuddyItemBinding
import app.valtedex.android.databinding.ItemSelectFriendHeaderBinding
import app.valtedex.android.interceptor.getColorCompat
import app.valtedex.android.interceptor.highlightAllKeyWords
import app.valtedex.android.interceptor.throttleClicks
import app.valtedex.presentation.blacklist.BlacklistItem
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/** Letter headers and blocked users; a tap on a user reports that user. */
class BlacklistAdapter(
    private val onUserClick: (BlacklistItem.User) -> Unit
) : ListAdapter<BlacklistItem, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * Positions outside the list answer false, so getItem is never called with a bad index.
     */
    fun isHeader(position: Int) = position in 0 until itemCount && getItem(position) is BlacklistItem.Header

    /**
     * Anything not a header is shown as a user row.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is BlacklistItem.Header) HEADER else USER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            HeaderViewHolder(ItemSelectFriendHeaderBinding.inflate(inflater, parent, false))
        } else {
            UserViewHolder(BuddyItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast holds because getItemViewType chose the holder from this same item's subtype.
        when (val item = getItem(position)) {
            is BlacklistItem.Header -> (holder as HeaderViewHolder).bind(item)
            is BlacklistItem.User -> (holder as UserViewHolder).bind(item)
        }
    }

    /**
     * Nested rather than inner because it needs nothing from the adapter. Its background and
     * divider colors come from the item, but its text color is fixed.
     */
    class HeaderViewHolder(private val binding: ItemSelectFriendHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BlacklistItem.Header) {
            val context = binding.root.context
            binding.tvHeaderText.text = item.headerText.toString()
            binding.tvHeaderText.setTextColor(context.getColorCompat(R.color.c_10_grand_grand_2))
            binding.tvHeaderText.setBackgroundColor(context.getColorCompat(item.backgroundColorResId))
            binding.topDivider.setBackgroundColor(context.getColorCompat(item.dividerColorResId))
            binding.bottomDivider.setBackgroundColor(context.getColorCompat(item.dividerColorResId))
        }
    }

    /**
     * Inner so that bind can reach onUserClick.
     */
    inner class UserViewHolder(private val binding: BuddyItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BlacklistItem.User) {
            // The placeholder and the error image are the same avatar, so a row whose avatar fails
            // to load looks like one still loading.
            ImageLoader.with(binding.root.context)
                .load(item.userAvatar)
                .placeholder(R.drawable.avatars_photo)
                .error(R.drawable.avatars_photo)
                .transform(CircleCrop())
                .into(binding.photoImage)
            binding.nameText.text = item.userNickname.highlightAllKeyWords(
                binding.root.context,
                item.queryString,
                R.color.c_01_primary_primary_0_500
            )
            // The lambda captures the item given to this bind call.
            binding.root.throttleClicks { onUserClick(item) }
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<BlacklistItem>() {
        /**
         * Rows match by itemId alone, read from whichever subtype the item is. areContentsTheSame
         * then decides by equals whether a matched row changed.
         */
        override fun areItemsTheSame(oldItem: BlacklistItem, newItem: BlacklistItem) = itemId(oldItem) == itemId(newItem)

        override fun areContentsTheSame(oldItem: BlacklistItem, newItem: BlacklistItem) = oldItem == newItem

        private fun itemId(item: BlacklistItem) = when (item) {
            is BlacklistItem.Header -> item.itemId
            is BlacklistItem.User -> item.itemId
        }
    }

    private companion object {
        /**
         * These only need to differ; they are the view-type keys shared by getItemViewType and
         * onCreateViewHolder.
         */
        const val HEADER = 0
        const val USER = 1
    }
}
