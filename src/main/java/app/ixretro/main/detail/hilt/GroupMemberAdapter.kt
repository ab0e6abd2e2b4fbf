/*
 * Binds MemberListItem rows into ItemChatFriendBinding views. ListAdapter diffs each submitted
 * list on a background thread using DiffCallback, and every bind sets the highlighted name, the
 * circular avatar and a throttled click that reports the memberId.
 */
package app.ixretro.main.detail.hilt

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemChatFriendBinding
import app.valtedex.android.interceptor.highlightAllKeyWords
import app.valtedex.android.interceptor.throttleClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/** The group member list: avatar and name (the filter highlighted); a tap gives the member's user id. */
class GroupMemberAdapter(
    private val onMemberClick: (String) -> Unit
) : ListAdapter<MemberListItem, GroupMemberAdapter.ViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemChatFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(private val viewBinding: ItemChatFriendBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: MemberListItem) {
            // The styled name is rebuilt on every bind from nickname and queryString. That way a
            // row rebound after a filter change shows the new highlight.
            viewBinding.tvName.text = item.nickname.highlightAllKeyWords(
                viewBinding.root.context,
                item.queryString,
                R.color.c_01_primary_primary_0_500
            )
            // The placeholder shows while the avatar loads. CircleCrop is applied to the loaded
            // image.
            ImageLoader.with(viewBinding.root.context).load(item.avatar)
                .placeholder(R.drawable.avatars_photo).transform(CircleCrop()).into(viewBinding.photoImage)
            // The listener is set again on every bind and captures this item's memberId, so a
            // recycled holder reports the member it now shows.
            viewBinding.root.throttleClicks(action = { onMemberClick(item.memberId) })
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<MemberListItem>() {
        /**
         * Identity is the memberId alone, so a member whose name or avatar changes is updated in
         * place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: MemberListItem, newItem: MemberListItem) = oldItem.memberId == newItem.memberId
        /**
         * Data-class equality covers all four fields, queryString included. When only the filter
         * changes, every row still counts as changed and is rebound to repaint its highlight.
         */
        override fun areContentsTheSame(oldItem: MemberListItem, newItem: MemberListItem) = oldItem == newItem
    }
}
