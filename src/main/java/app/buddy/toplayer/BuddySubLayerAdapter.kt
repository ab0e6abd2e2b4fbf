/*
 * Shows a search result list made of header rows, user rows and group rows, and reports a click on
 * a row by passing that row's user id or group id to the constructor callback. getItemViewType
 * maps each item subtype to a code, onCreateViewHolder inflates the matching holder for that code,
 * and onBindViewHolder casts the item back to its subtype. These three methods must use the same
 * codes: 0 is a header, 1 is a group and 2 is a user. User rows and group rows share one layout
 * and hide their bottom divider before a header and on the last row.
 */
package app.buddy.toplayer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ixretro.chatlist.search.IndexedItem as BuddySubLayerDataItem
import app.valtedex.android.R
import app.valtedex.android.databinding.BuddyItemBinding
import app.valtedex.android.databinding.ItemSelectFriendHeaderBinding
import app.valtedex.android.interceptor.TextFormatter
import app.valtedex.android.interceptor.formatThousands
import app.valtedex.android.interceptor.getColorCompat
import app.valtedex.android.interceptor.highlightAllKeyWords
import app.valtedex.android.interceptor.throttleClicks
import app.image.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * The callback gets a userId for user rows and a groupId for group rows, so the string alone does
 * not tell which kind of row was clicked.
 */
class BuddySubLayerAdapter(
    val onBuddySubLayerItemClickListener: (targetId: String) -> (Unit)
) : ListAdapter<BuddySubLayerDataItem, BuddySubLayerAdapter.BindingViewHolder>(SubLayerDiffCallback) {

    private object SubLayerDiffCallback : DiffUtil.ItemCallback<BuddySubLayerDataItem>() {
        override fun areItemsTheSame(
            oldItemSubLayer: BuddySubLayerDataItem,
            newItemSubLayer: BuddySubLayerDataItem
        ): Boolean {
            // Rows count as the same item only when the whole items are equal by ==, so the result
            // depends on how IndexedItem defines equals.
            return oldItemSubLayer == newItemSubLayer
        }

        override fun areContentsTheSame(
            oldItemSubLayer: BuddySubLayerDataItem,
            newItemSubLayer: BuddySubLayerDataItem
        ): Boolean {
            // DiffUtil calls this only for pairs that areItemsTheSame accepted, so both items here
            // are already equal.
            return (oldItemSubLayer as? BuddySubLayerDataItem.ItemUserSubLayer)?.userId == (newItemSubLayer as? BuddySubLayerDataItem.ItemUserSubLayer)?.userId ||
                    (oldItemSubLayer as? BuddySubLayerDataItem.Header)?.headerText == (newItemSubLayer as? BuddySubLayerDataItem.Header)?.headerText ||
                    (oldItemSubLayer as? BuddySubLayerDataItem.ItemGroupSubLayer)?.groupId == (newItemSubLayer as? BuddySubLayerDataItem.ItemGroupSubLayer)?.groupId
        }
    }

    /**
     * The holder class decides which item subtype is read at this position, so the cast only holds
     * while the type codes in getItemViewType and onCreateViewHolder agree.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val item = getItem(position) as BuddySubLayerDataItem.Header
            holder.bindHeader(item)
        } else if (holder is ItemFriendViewHolder) {
            val item = getItem(position) as BuddySubLayerDataItem.ItemUserSubLayer
            // The divider is hidden when the next row is a header (type 0). For example, with a
            // header at position 4, the row at 3 gets true; the final row gets false here.
            val showBottomLine =
                if (position + 1 < itemCount) {
                    getItemViewType(position + 1) == 0
                } else {
                    false
                }
            holder.bind(item, showBottomLine)
        } else if (holder is ItemGroupViewHolder) {
            val item = getItem(position) as BuddySubLayerDataItem.ItemGroupSubLayer
            val showBottomLine =
                if (position + 1 < itemCount) {
                    getItemViewType(position + 1) == 0
                } else {
                    false
                }
            holder.bind(item, showBottomLine)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it must cover every IndexedItem subtype for this to
        // compile.
        return when (getItem(position)) {
            is BuddySubLayerDataItem.Header -> 0
            is BuddySubLayerDataItem.ItemUserSubLayer -> 2
            is BuddySubLayerDataItem.ItemGroupSubLayer -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return when (viewType) {
            0 -> HeaderViewHolder(
                ItemSelectFriendHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            1 -> ItemGroupViewHolder(
                BuddyItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            2 -> ItemFriendViewHolder(
                BuddyItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException("view type not match")
        }
    }

    /**
     * A shared base lets the ListAdapter use one holder type parameter for all three layouts.
     */
    open class BindingViewHolder(viewBinding: ViewBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    inner class HeaderViewHolder(val binding: ItemSelectFriendHeaderBinding) :
        BindingViewHolder(binding) {
        fun bindHeader(vo: BuddySubLayerDataItem.Header) {
            binding.tvHeaderText.text = vo.headerText.toString()
            binding.root.context.let { context ->
                binding.tvHeaderText.setTextColor(context.getColorCompat(R.color.c_10_grand_grand_2))
                binding.tvHeaderText.setBackgroundColor(context.getColorCompat(vo.backgroundColorResId))
                binding.topDivider.setBackgroundColor(context.getColorCompat(vo.dividerColorResId))
                binding.bottomDivider.setBackgroundColor(context.getColorCompat(vo.dividerColorResId))
            }
        }
    }

    /**
     * This is an inner class so it can read itemCount and the adapter's click callback.
     */
    inner class ItemFriendViewHolder(val binding: BuddyItemBinding) : BindingViewHolder(binding) {
        fun bind(vo: BuddySubLayerDataItem.ItemUserSubLayer, showBottomLine: Boolean) {
            // The circular avatar uses the same drawable while loading and on failure.
            ImageLoader.with(binding.root.context)
                .load(vo.userAvatar)
                .placeholder(R.drawable.avatars_photo)
                .error(R.drawable.avatars_photo)
                .transform(CircleCrop())
                .into(binding.photoImage)

            // Each match of the item's query string in the nickname is shown in the primary color.
            binding.nameText.text =
                vo.userNickname.highlightAllKeyWords(
                    binding.root.context,
                    vo.queryString,
                    R.color.c_01_primary_primary_0_500
                )
            // Besides the header check, a row at layoutPosition itemCount - 1 also hides its
            // divider. For example, with 5 rows the row at 4 hides it, while the row at 2 followed
            // by a user row shows it.
            binding.divider.visibility = if (showBottomLine || layoutPosition == itemCount - 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The click goes through throttleClicks before the user id reaches the callback.
            binding.root.throttleClicks { onBuddySubLayerItemClickListener(vo.userId) }
        }
    }

    inner class ItemGroupViewHolder(val binding: BuddyItemBinding) : BindingViewHolder(binding) {
        fun bind(vo: BuddySubLayerDataItem.ItemGroupSubLayer, showBottomLine: Boolean) {
            ImageLoader.with(binding.root.context)
                .load(vo.groupAvatar)
                .placeholder(R.drawable.avatars_photo)
                .error(R.drawable.avatars_photo)
                .transform(CircleCrop())
                .into(binding.photoImage)

            // The group name is cut with TextFormatter.truncate to a limit of 12 before the member
            // count is added, so long names never push the count out.
            val memberCount = "(${vo.groupMemberCount.formatThousands()})"
            // The highlight runs over the combined name and count, so a query can also match
            // digits inside the count.
            binding.nameText.text =
                (TextFormatter.truncate(vo.groupName, 12, false) + memberCount).highlightAllKeyWords(
                    binding.root.context,
                    vo.queryString,
                    R.color.c_01_primary_primary_0_500
                )
            binding.divider.visibility = if (showBottomLine || layoutPosition == itemCount - 1) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // A group sends its groupId through the same callback that user rows use for userIds.
            binding.root.throttleClicks { onBuddySubLayerItemClickListener(vo.groupId) }
        }
    }
}
