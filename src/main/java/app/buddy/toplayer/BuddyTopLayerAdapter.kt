/*
 * Drives a two-level list in which each row is either a header or a content row that carries its
 * own nested adapter. DiffUtil matches rows by layoutState, then compares the header title or the
 * tag name. getItemViewType maps each item subtype to a companion constant. onCreateViewHolder
 * uses that constant to pick a binding, and onBindViewHolder casts the item back to the matching
 * subtype. Header taps go to the constructor callback with a flag marking the group header.
 */
package app.buddy.toplayer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ixretro.chatlist.search.SectionItem as BuddyTopLayerDataItem
import app.ixretro.presentation.ui.buddy.BuddyListViewModel
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemBuddyTopLayerHeaderBinding
import app.valtedex.android.databinding.ItemBuddyTopLayerItemsBinding
import app.valtedex.android.interceptor.getColorStateListCompat
import app.valtedex.android.interceptor.throttleClicks

class BuddyTopLayerAdapter(
    viewModel: BuddyListViewModel,
    val onBuddyStickHeaderClickListener: (Boolean) -> Unit
) : ListAdapter<BuddyTopLayerDataItem, BuddyTopLayerAdapter.BuddyTopLayerViewHolder>(object : DiffUtil.ItemCallback<BuddyTopLayerDataItem>() {
        /**
         * Row identity rests only on layoutState equality, so two rows with equal layoutState
         * count as the same row even when their titles differ.
         */
        override fun areItemsTheSame(oldItem: BuddyTopLayerDataItem, newItem: BuddyTopLayerDataItem): Boolean {
            return oldItem.layoutState == newItem.layoutState
        }

        override fun areContentsTheSame(oldItem: BuddyTopLayerDataItem, newItem: BuddyTopLayerDataItem): Boolean {
            // The as? casts give null for the other subtype, so two content rows compare null
            // titles and pass on to the tag check, while a header and a content row fail here.
            val oldStickyHeaderTitle = (oldItem as? BuddyTopLayerDataItem.StickyHeader)?.title
            val newStickyHeaderTitle = (newItem as? BuddyTopLayerDataItem.StickyHeader)?.title
            // Header titles must be equal, and so must the item content tag names
            if(oldStickyHeaderTitle != newStickyHeaderTitle){
                return false
            }
            val oldItemContentTitle = (oldItem as? BuddyTopLayerDataItem.ItemContent)?.tagName
            val newItemContentTitle = (newItem as? BuddyTopLayerDataItem.ItemContent)?.tagName
            if (oldItemContentTitle != newItemContentTitle) {
                return false
            }
            return true
        }
    }
) {
    // The bounds are checked first so getItem is never asked for an out-of-range index; with 3
    // items, positions 3 and -1 return false.
    fun isStickyHeader(position: Int) = itemCount > position && position >=0 && getItemViewType(position) == StickyType

    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is BuddyTopLayerDataItem.StickyHeader -> StickyType
            is BuddyTopLayerDataItem.ItemContent -> ItemContentType
        }
    }

    override fun onBindViewHolder(holder: BuddyTopLayerViewHolder, position: Int) {
        when (holder) {
            is BuddyHeaderViewHolder -> {
                // This cast holds because the holder was created from getItemViewType for the item
                // at this position.
                val vo = getItem(position) as BuddyTopLayerDataItem.StickyHeader
                holder.bind(vo)
            }
            is ItemContentViewHolder -> {
                val vo = getItem(position) as BuddyTopLayerDataItem.ItemContent
                holder.bind(vo)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuddyTopLayerViewHolder {
        return when(viewType) {
            StickyType -> {
                val binding = ItemBuddyTopLayerHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BuddyHeaderViewHolder(binding)
            }
            ItemContentType -> {
                val binding = ItemBuddyTopLayerItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemContentViewHolder(binding)
            }
            else -> error("view type not match")
        }
    }

    // Declared inner so that header holders can reach onBuddyStickHeaderClickListener.
    abstract inner class BuddyTopLayerViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root)

    inner class ItemContentViewHolder(val viewBinding: ItemBuddyTopLayerItemsBinding) : BuddyTopLayerViewHolder(viewBinding) {
        fun bind(vo: BuddyTopLayerDataItem.ItemContent) {
            with(viewBinding.itemList) {
                adapter = vo.subLayerAdapter
                // GONE takes no space, so a non-Expand state collapses the nested list entirely.
                visibility = if (vo.layoutState is BuddyListViewModel.LayoutState.Expand) View.VISIBLE else View.GONE
            }
        }
    }

    inner class BuddyHeaderViewHolder(val viewBinding: ItemBuddyTopLayerHeaderBinding) : BuddyTopLayerViewHolder(viewBinding) {

        fun bind(vo: BuddyTopLayerDataItem.StickyHeader) = with(viewBinding) {
            // Stores the title on the row view itself.
            itemView.tag = vo.title
            // True only when the title equals the localized group string; this is the value the
            // click callback receives.
            val isSubListHeader = vo.title == root.context.getString(R.string.group)
            text.text = vo.title
            icon.setImageResource(
                when {
                    vo.layoutState is BuddyListViewModel.LayoutState.Expand -> R.drawable.icon_arrows_chevron_up
                    else -> R.drawable.icon_arrows_chevron_down
                }
            )
            icon.imageTintList = root.context.getColorStateListCompat(R.color.c_07_neutral_neutral_800)
            // The flag is captured at bind time, so a rebind with a new title refreshes what the
            // click reports.
            root.throttleClicks {
                onBuddyStickHeaderClickListener.invoke(isSubListHeader)
            }
        }
    }

    companion object {
        /**
         * These view-type ids are shared by getItemViewType, isStickyHeader and
         * onCreateViewHolder.
         */
        const val StickyType = 0
        const val ItemContentType = 1
    }
}
