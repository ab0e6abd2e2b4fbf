/*
 * Mixes two row kinds in one ListAdapter: each MemberItem.Avatar becomes a circular avatar row,
 * and MemberItem.Count becomes a row showing the number. getItemViewType picks the kind from the
 * item's class and onCreateViewHolder builds the matching holder. onBindViewHolder then casts the
 * item back according to the holder's class, so these three methods must agree. Every row, of
 * either kind, reports taps with its item.
 */
package app.ixretro.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.ixretro.main.detail.hilt.MemberItem
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemMemberAvatarBinding
import app.valtedex.android.databinding.ItemMemberCountsBinding
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/** The member row of the group detail: avatars, then the member count; a tap on any entry calls [onItemClick]. */
class MemberAvatarAdapter(
    private val onItemClick: (MemberItem) -> Unit
) : ListAdapter<MemberItem, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * This when has no else branch, so it compiles only while Avatar and Count are the only kinds.
     * A new kind needs a view type here and a holder below.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is MemberItem.Avatar -> VIEW_TYPE_AVATAR
        is MemberItem.Count -> VIEW_TYPE_COUNT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than the avatar type builds a count row.
        return if (viewType == VIEW_TYPE_AVATAR) {
            AvatarViewHolder(ItemMemberAvatarBinding.inflate(inflater, parent, false))
        } else {
            CountViewHolder(ItemMemberCountsBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The casts hold only because each holder was created for the view type at this position.
        // An Avatar bound into a CountViewHolder would throw ClassCastException.
        when (holder) {
            is AvatarViewHolder -> ImageLoader.with(holder.binding.root.context)
                .load((item as MemberItem.Avatar).avatar)
                .placeholder(R.drawable.avatars_photo)
                .transform(CircleCrop())
                .into(holder.binding.avatar)
            is CountViewHolder -> holder.binding.memberCount.text = (item as MemberItem.Count).count.toString()
        }
        // Set on each bind, so the callback gets the item now at this position.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    class AvatarViewHolder(val binding: ItemMemberAvatarBinding) : RecyclerView.ViewHolder(binding.root)

    class CountViewHolder(val binding: ItemMemberCountsBinding) : RecyclerView.ViewHolder(binding.root)

    object DiffCallback : DiffUtil.ItemCallback<MemberItem>() {
        /**
         * Avatars are the same row when their userId matches. Any two Count items are the same
         * row, so a new count updates that row in place instead of replacing it. An Avatar and a
         * Count never match.
         */
        override fun areItemsTheSame(oldItem: MemberItem, newItem: MemberItem) = when {
            oldItem is MemberItem.Avatar && newItem is MemberItem.Avatar -> oldItem.userId == newItem.userId
            else -> oldItem is MemberItem.Count && newItem is MemberItem.Count
        }
        override fun areContentsTheSame(oldItem: MemberItem, newItem: MemberItem) = oldItem == newItem
    }

    companion object {
        /**
         * The two values only need to differ from each other.
         */
        private const val VIEW_TYPE_AVATAR = 1
        private const val VIEW_TYPE_COUNT = 2
    }
}
