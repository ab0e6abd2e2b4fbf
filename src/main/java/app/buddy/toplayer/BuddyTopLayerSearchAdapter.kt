/*
 * Shows a mixed search result list of section headers, friend rows, group rows, "check more"
 * footers and dividers, and lets ListAdapter diff each submitted list against the previous one.
 * getItemViewType turns each SearchItem subtype into an integer, onCreateViewHolder inflates the
 * holder for that integer, and onBindViewHolder hands the item to that holder's bind. A tap on a
 * friend row goes back to the owner through the constructor callback with the user id. Group rows
 * and both footers navigate on their own through the view's NavController. The two integer
 * mappings must agree, because a view type that onCreateViewHolder doesn't handle throws.
 */
package app.buddy.toplayer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ixretro.chatlist.search.SearchItem
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemChatFriendBinding
import app.valtedex.android.databinding.ItemChatPageCheckMoreBinding
import app.valtedex.android.databinding.ItemChatPageListHeaderBinding
import app.valtedex.android.databinding.ItemChatPageMiddleDividerBinding
import app.valtedex.android.interceptor.highlightAllKeyWords
import app.valtedex.android.interceptor.throttleClicks
import app.image.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * onSearchItemClick receives the userId of a tapped friend row and is the only click the adapter
 * passes back to its owner.
 */
class BuddyTopLayerSearchAdapter(private val onSearchItemClick: (userId: String) -> Unit) : ListAdapter<SearchItem, BuddyTopLayerSearchAdapter.BaseViewHolder>(DiffCallback) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Each holder casts the item itself, so the view type returned for this position decides
        // which bind receives the item.
        holder.bind(getItem(position))
    }

    // View types: 0 header, 1 friend, 2 friend footer, 3 group, 4 group footer, 5 divider
    override fun getItemViewType(position: Int): Int {
        // The when has no else yet is used as a value, so SearchItem must be a sealed type. A new
        // subtype will not compile here until it is given a number.
        return when (getItem(position)) {
            is SearchItem.Header -> 0
            is SearchItem.FriendItem -> 1
            is SearchItem.GroupItem -> 3
            is SearchItem.FriendFooter -> 2
            is SearchItem.GroupFooter -> 4
            is SearchItem.Divider -> 5
        }
    }

    /**
     * Friend and group rows share ItemChatFriendBinding, and both footers share
     * ItemChatPageCheckMoreBinding. Because RecyclerView pools holders by view type, a friend
     * holder is never reused for a group item even though the layout is the same.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when (viewType) {
            0 -> {
                ListHeaderViewHolder(
                    ItemChatPageListHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            1 -> {
                FriendSearchedViewHolder(
                    ItemChatFriendBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }

            2 -> FriendFooterViewHolder(
                ItemChatPageCheckMoreBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )

            3 -> {
                GroupSearchedViewHolder(
                    ItemChatFriendBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }

            4 -> {
                GroupFooterViewHolder(
                    ItemChatPageCheckMoreBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }

            5 -> DividerViewHolder(
                ItemChatPageMiddleDividerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            else -> error("onCreateViewHolder view type not match")
        }

    /**
     * BaseViewHolder lets onBindViewHolder call bind without knowing the concrete holder, and each
     * subclass narrows the SearchItem to the subtype it draws.
     */
    abstract class BaseViewHolder(viewBinding: ViewBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        abstract fun bind(item: SearchItem)
    }

    class ListHeaderViewHolder(private val binding: ItemChatPageListHeaderBinding) :
        BaseViewHolder(binding) {
        /**
         * The safe cast makes bind do nothing when any other item type arrives.
         */
        override fun bind(item: SearchItem) {
            (item as? SearchItem.Header)?.let { header ->
                binding.tvName.setText(header.stringResId)
            }
        }
    }

    /**
     * The holder is inner so its click handler can reach the adapter's onSearchItemClick, while
     * the nested holders navigate by themselves.
     */
    inner class FriendSearchedViewHolder(private val binding: ItemChatFriendBinding) :
        BaseViewHolder(binding) {
        override fun bind(item: SearchItem) {
            (item as SearchItem.FriendItem).apply {
                // The nickname is passed through highlightAllKeyWords with the context, the query
                // string and a color resource before it is shown.
                binding.tvName.setText(
                    nickname.highlightAllKeyWords(
                        binding.root.context,
                        queryString,
                        R.color.c_01_primary_primary_0_500
                    )
                )
                // The placeholder avatar shows until the load finishes, and Glide's CircleCrop
                // crops the loaded image to a circle.
                ImageLoader.with(binding.root.context)
                    .load(photoUrl)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(binding.photoImage)
                // The click handler is set in bind rather than in onCreateViewHolder, so a
                // recycled row captures the userId of the item it shows now.
                binding.root.throttleClicks {
                    onSearchItemClick(userId)
                }
            }
        }
    }

    class FriendFooterViewHolder(private val binding: ItemChatPageCheckMoreBinding) :
        BaseViewHolder(binding) {
        override fun bind(item: SearchItem) {
            (item as? SearchItem.FriendFooter)?.let { footer ->
                binding.root.throttleClicks {
                    // The action id starts at buddyListFragment, so this only works while the list
                    // sits in a navigation graph with that action. The footer's query and moreList
                    // are passed so the check-more screen can show the full friend results, tagged
                    // by the "type.friend" string.
                    binding.root.findNavController().navigate(
                        R.id.action_buddyListFragment_to_chatFriendAndGroupCheckMoreFragment,
                        ChatFriendAndGroupCheckMoreFragment.buildArguments(
                            binding.root.context.getString(R.string.chat),
                            footer.queryString,
                            "type.friend",
                            footer.moreList
                        )
                    )
                }
            }
        }
    }

    inner class GroupSearchedViewHolder(private val binding: ItemChatFriendBinding) :
        BaseViewHolder(binding) {
        override fun bind(item: SearchItem) {
            (item as? SearchItem.GroupItem)?.apply {
                binding.tvName.setText(
                    groupTitle.highlightAllKeyWords(
                        binding.root.context,
                        queryString,
                        R.color.c_01_primary_primary_0_500
                    )
                )
                ImageLoader.with(binding.root.context)
                    .load(photoUrl)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(binding.photoImage)
                binding.root.throttleClicks {
                    // A group tap opens the conversation directly, with the groupId wrapped in
                    // ConversationFragment.RequiredBundle.
                    binding.root.findNavController().navigate(
                        R.id.action_buddyListFragment_to_conversationFragment,
                        ConversationFragment.createArguments(ConversationFragment.RequiredBundle(groupId))
                    )
                }
            }
        }
    }

    class GroupFooterViewHolder(private val binding: ItemChatPageCheckMoreBinding) :
        BaseViewHolder(binding) {
        override fun bind(item: SearchItem) {
            (item as? SearchItem.GroupFooter)?.let { footer ->
                binding.root.throttleClicks {
                    // This matches the friend footer except for the "type.group" string, which
                    // tells the check-more screen which kind of list it received.
                    binding.root.findNavController().navigate(
                        R.id.action_buddyListFragment_to_chatFriendAndGroupCheckMoreFragment,
                        ChatFriendAndGroupCheckMoreFragment.buildArguments(
                            binding.root.context.getString(R.string.chat),
                            footer.queryString,
                            "type.group",
                            footer.moreList
                        )
                    )
                }
            }
        }
    }

    class DividerViewHolder(binding: ItemChatPageMiddleDividerBinding) : BaseViewHolder(binding) {
        /**
         * A divider carries no data, so there is nothing to bind.
         */
        override fun bind(item: SearchItem) {}
    }

    object DiffCallback : DiffUtil.ItemCallback<SearchItem>() {
        /**
         * Items count as the same only when they are equal. If an item keeps its id but changes
         * another field, DiffUtil sees one removal and one insertion instead of an update.
         */
        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem) = (oldItem == newItem)

        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            // Each branch compares only the identifying field of one subtype, and a pair of
            // different subtypes gives false. For example, two FriendItems with userId "a" match
            // here even if their nicknames differ. Since this runs only after areItemsTheSame has
            // found the pair equal, matching pairs of the same subtype pass.
            return (oldItem is SearchItem.FriendItem && newItem is SearchItem.FriendItem && oldItem.userId == newItem.userId)
                    || (oldItem is SearchItem.Header && newItem is SearchItem.Header && oldItem.stringResId == newItem.stringResId)
                    || (oldItem is SearchItem.FriendFooter && newItem is SearchItem.FriendFooter && oldItem.queryString == newItem.queryString)
                    || (oldItem is SearchItem.GroupItem && newItem is SearchItem.GroupItem && oldItem.groupId == newItem.groupId)
                    || (oldItem is SearchItem.GroupFooter && newItem is SearchItem.GroupFooter && oldItem.queryString == newItem.queryString)
                    || (oldItem is SearchItem.Divider && newItem is SearchItem.Divider && oldItem == newItem)
        }
    }
}
