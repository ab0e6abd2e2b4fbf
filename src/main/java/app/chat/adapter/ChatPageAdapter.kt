/*
 * Renders a mixed list of chat search results in a RecyclerView: section headers, matched friends
 * and groups, their "check more" footers, dividers, and matched chat history. Items arrive through
 * ListAdapter's submitted list, and DiffCallback compares the old and new lists. getItemViewType
 * maps each ChatListItem subtype to a view-type constant, onCreateViewHolder inflates the binding
 * for that constant, and onBindViewHolder hands the item to that holder's bind. Each holder fills
 * its views and sets a throttled click that either calls the shared ChatPageViewModel or navigates
 * with the Navigation component.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.findNavController
import androidx.viewbinding.ViewBinding
import app.chat.more.model.ChatListItem
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment
import app.ixretro.presentation.ui.chat.chatlist.ChatHistoryCheckMoreFragment
import app.ixretro.presentation.ui.chat.chatlist.ChatPageViewModel
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemChatFriendBinding
import app.valtedex.android.databinding.ItemChatPageCheckMoreBinding
import app.valtedex.android.databinding.ItemChatPageListHeaderBinding
import app.valtedex.android.databinding.ItemChatPageMiddleDividerBinding
import app.valtedex.android.databinding.ItemChatRecordBinding
import app.valtedex.android.interceptor.TextFormatter
import app.valtedex.android.interceptor.formatThousands
import app.valtedex.android.interceptor.highlightAllKeyWords
import app.valtedex.android.interceptor.throttleClicks
import app.image.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * Holds the view model so that friend rows can report taps to it. All other taps navigate from the
 * row's own view.
 */
class ChatPageAdapter(private val viewModel: ChatPageViewModel) :
    ListAdapter<ChatListItem, ChatPageAdapter.BaseViewHolder>(DiffCallback) {

    /**
     * ListAdapter runs these comparisons on each submitted list, and DiffUtil checks
     * areContentsTheSame only for pairs that areItemsTheSame has accepted.
     */
    object DiffCallback : DiffUtil.ItemCallback<ChatListItem>() {
        override fun areItemsTheSame(oldItem: ChatListItem, newItem: ChatListItem): Boolean {
            // Two entries count as the same row only when they are equal by ==, which calls
            // ChatListItem's equals.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ChatListItem, newItem: ChatListItem
        ): Boolean {
            // Returns true only when both items are the same subtype and their key matches. The
            // key is title for headers, id for friends, groups and both footers,
            // defaultLocationMessageId for single history, name for multiple history, and full
            // equality for dividers. Any mix of subtypes gives false.
            return (oldItem is ChatListItem.HeaderItem && newItem is ChatListItem.HeaderItem && oldItem.title == newItem.title) || (oldItem is ChatListItem.FriendItem && newItem is ChatListItem.FriendItem && oldItem.id == newItem.id) || (oldItem is ChatListItem.FriendFooterItem && newItem is ChatListItem.FriendFooterItem && oldItem.id == newItem.id) || (oldItem is ChatListItem.GroupItem && newItem is ChatListItem.GroupItem && oldItem.id == newItem.id) || (oldItem is ChatListItem.GroupFooterItem && newItem is ChatListItem.GroupFooterItem && oldItem.id == newItem.id) || (oldItem is ChatListItem.ChatHistorySingleItem && newItem is ChatListItem.ChatHistorySingleItem && oldItem.defaultLocationMessageId == newItem.defaultLocationMessageId) || (oldItem is ChatListItem.ChatHistoryMultipleItem && newItem is ChatListItem.ChatHistoryMultipleItem && oldItem.name == newItem.name) || (oldItem is ChatListItem.DividerItem && newItem is ChatListItem.DividerItem && oldItem == newItem)
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // getItem reads the currently submitted list. The holder was created for this position's
        // view type, so its bind receives the subtype it expects.
        holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        // This when is used as a value and has no else branch, so the compiler requires every
        // ChatListItem subtype to be handled. A new subtype will not compile until it gets a
        // constant here and a holder in onCreateViewHolder.
        return when (getItem(position)) {
            is ChatListItem.HeaderItem -> VIEW_TYPE_HEADER
            is ChatListItem.FriendItem -> VIEW_TYPE_FRIEND
            is ChatListItem.FriendFooterItem -> VIEW_TYPE_FRIEND_FOOTER
            is ChatListItem.GroupItem -> VIEW_TYPE_GROUP
            is ChatListItem.GroupFooterItem -> VIEW_TYPE_GROUP_FOOTER
            is ChatListItem.DividerItem -> VIEW_TYPE_DIVIDER
            is ChatListItem.ChatHistorySingleItem -> VIEW_TYPE_CHAT_HISTORY_SINGLE
            is ChatListItem.ChatHistoryMultipleItem -> VIEW_TYPE_CHAT_HISTORY_MULTIPLE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself.
        // Friends and groups share ItemChatFriendBinding, both footers share
        // ItemChatPageCheckMoreBinding, and both history kinds share ItemChatRecordBinding, so the
        // view type alone decides which holder logic runs. An unknown view type throws
        // IllegalStateException through error.
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderViewHolder(
                    ItemChatPageListHeaderBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            VIEW_TYPE_FRIEND -> {
                FriendSearchedViewHolder(
                    ItemChatFriendBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            VIEW_TYPE_FRIEND_FOOTER -> {
                FriendFooterViewHolder(
                    ItemChatPageCheckMoreBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            VIEW_TYPE_GROUP -> {
                GroupSearchedViewHolder(
                    ItemChatFriendBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            VIEW_TYPE_GROUP_FOOTER -> {
                GroupFooterViewHolder(
                    ItemChatPageCheckMoreBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            VIEW_TYPE_CHAT_HISTORY_SINGLE -> {
                ChatHistorySearchSingleViewHolder(
                    ItemChatRecordBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            VIEW_TYPE_CHAT_HISTORY_MULTIPLE -> {
                ChatHistorySearchMultipleViewHolder(
                    ItemChatRecordBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            VIEW_TYPE_DIVIDER -> {
                MiddleDivideViewHolder(
                    ItemChatPageMiddleDividerBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            else -> error("onCreateViewHolder view type not match")
        }
    }

    /**
     * The representation of header in chat list
     *
     * @property binding Item holed by [HeaderViewHolder]
     */
    private class HeaderViewHolder(
        val binding: ItemChatPageListHeaderBinding
    ) : BaseViewHolder(binding) {
        /**
         * Sets only the title, since headers have no click action.
         */
        override fun bind(item: ChatListItem) {
            // Each holder returns early on an item of another subtype and leaves its views as they
            // were.
            if (item !is ChatListItem.HeaderItem) {
                return
            }

            binding.tvName.setText(item.title)
        }
    }

    /**
     * The layout of friend item at chat list
     *
     * @property binding Item holed by [FriendSearchedViewHolder]
     */
    private inner class FriendSearchedViewHolder(
        val binding: ItemChatFriendBinding
    ) : BaseViewHolder(binding) {
        /**
         * This holder is inner so that its click can reach the adapter's viewModel.
         */
        override fun bind(item: ChatListItem) {
            if (item !is ChatListItem.FriendItem) {
                return
            }

            binding.apply {
                // Colours every occurrence of the search keyword in the friend's name with the
                // primary colour resource.
                tvName.text = item.name.highlightAllKeyWords(
                    context = root.context,
                    queryString = item.keyword,
                    keywordColorResId = R.color.c_01_primary_primary_0_500
                )

                // Loads the avatar URL with avatars_photo as the placeholder and crops the image
                // to a circle.
                ImageLoader.with(root.context)
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(photoImage)

                // The lambda captures this bind's item, so the tap adds a direct group for that
                // friend's id. It does not navigate from here.
                root.throttleClicks {
                    viewModel.addDirectGroup(item.id)
                }
            }
        }
    }

    /**
     * The layout of displaying footer of friend item at chat list
     *
     * @property binding Layout of [FriendFooterViewHolder]
     */
    private class FriendFooterViewHolder(
        val binding: ItemChatPageCheckMoreBinding
    ) : BaseViewHolder(binding) {
        override fun bind(item: ChatListItem) {
            if (item !is ChatListItem.FriendFooterItem) {
                return
            }

            // Opens the check-more screen for friends, passing item.id as the query, the
            // "type.friend" marker and the footer's full item list. The toolbar title comes from
            // the chat string resource.
            binding.root.throttleClicks {
                binding.root.findNavController().navigate(
                    R.id.action_chatFragment_to_chatFriendAndGroupCheckMoreFragment,
                    ChatFriendAndGroupCheckMoreFragment.buildArguments(
                        toolBarTitle = binding.root.context.getString(R.string.chat),
                        queryString = item.id,
                        type = "type.friend",
                        moreList = item.items
                    )
                )
            }
        }
    }

    /**
     * The layout of group item at chat list
     *
     * @property binding Item holed by [GroupSearchedViewHolder]
     */
    private inner class GroupSearchedViewHolder(
        val binding: ItemChatFriendBinding
    ) : BaseViewHolder(binding) {
        override fun bind(item: ChatListItem) {
            if (item !is ChatListItem.GroupItem) {
                return
            }

            binding.apply {

                // Uses the same keyword highlighting as friend rows, so both kinds look alike in
                // the shared layout.
                tvName.text = item.name.highlightAllKeyWords(
                    context = root.context,
                    queryString = item.keyword,
                    keywordColorResId = R.color.c_01_primary_primary_0_500
                )

                ImageLoader.with(root.context)
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(photoImage)

                root.throttleClicks {
                    // Opens the conversation with the group id alone, with no query or message
                    // position, unlike a single history row.
                    root.findNavController().navigate(
                        R.id.action_chatFragment_to_conversationFragment,
                        ConversationFragment.createArguments(ConversationFragment.RequiredBundle(item.id))
                    )
                }
            }
        }
    }

    /**
     * The layout of group footer item at chat list
     *
     * @property binding Item holed by [GroupFooterViewHolder]
     */
    private class GroupFooterViewHolder(
        val binding: ItemChatPageCheckMoreBinding
    ) : BaseViewHolder(binding) {
        override fun bind(item: ChatListItem) {
            if (item !is ChatListItem.GroupFooterItem) {
                return
            }

            // Uses the same destination as the friend footer. The "type.group" marker tells the
            // check-more screen which kind of list it received.
            binding.root.throttleClicks {
                binding.root.findNavController().navigate(
                    R.id.action_chatFragment_to_chatFriendAndGroupCheckMoreFragment,
                    ChatFriendAndGroupCheckMoreFragment.buildArguments(
                        toolBarTitle = binding.root.context.getString(R.string.chat),
                        queryString = item.id,
                        type = "type.group",
                        moreList = item.items
                    )
                )
            }
        }
    }

    /**
     * The layout of a single matched message item at chat list
     *
     * @property binding Item holed by [ChatHistorySearchSingleViewHolder]
     */
    private inner class ChatHistorySearchSingleViewHolder(
        val binding: ItemChatRecordBinding
    ) : BaseViewHolder(binding) {
        override fun bind(item: ChatListItem) {
            if (item !is ChatListItem.ChatHistorySingleItem) {
                return
            }

            binding.apply {
                // With a count, the name is truncated without an ellipsis and the parenthesised
                // count is appended with no space. The suffix is built first and is never
                // truncated itself. For example, if truncate leaves the name Design unchanged and
                // the count formats as 12, the text is Design(12). Without a count, the full name
                // is shown untruncated.
                tvName.text = if (item.hasCount) {
                    "(${item.count.formatThousands()})".let { countSuffix ->
                        TextFormatter.truncate(
                            text = item.name,
                            isAppendEllipsis = false
                        ) + countSuffix
                    }
                } else {
                    item.name
                }
                // Highlights the search query inside the matched message preview.
                tvLastMessage.text = item.lastMessage.highlightAllKeyWords(
                    context = root.context,
                    queryString = item.query,
                    keywordColorResId = R.color.c_01_primary_primary_0_500
                )

                // Same circular avatar loading as the friend rows, but into ivPhoto of the record
                // layout.
                ImageLoader.with(root.context)
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(ivPhoto)


                // Passes the group id, the query and the matched message's
                // defaultLocationMessageId, so the conversation opens with this search result's
                // context.
                root.throttleClicks {
                    root.findNavController().navigate(
                        R.id.action_chatFragment_to_conversationFragment,
                        ConversationFragment.createArguments(
                            ConversationFragment.RequiredBundle(
                                item.groupId,
                                item.query,
                                defaultLocationMessageId = item.defaultLocationMessageId
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * The layout of a conversation with several matched messages at chat list,
     * showing the number of matched records
     *
     * @property binding Item holed by [ChatHistorySearchMultipleViewHolder]
     */
    private class ChatHistorySearchMultipleViewHolder(
        val binding: ItemChatRecordBinding
    ) : BaseViewHolder(binding) {
        override fun bind(item: ChatListItem) {
            if (item !is ChatListItem.ChatHistoryMultipleItem) {
                return
            }

            binding.apply {
                // first() throws NoSuchElementException on an empty list, so this item must hold
                // at least one match. The shown count comes from that first match, while the name
                // comes from the item itself.
                val firstItem = item.items.first()

                // Applies the same truncate-then-append rule as single history rows, driven by the
                // first match's hasCount and count.
                tvName.text = if (firstItem.hasCount) {
                    "(${firstItem.count.formatThousands()})".let { countSuffix ->
                        TextFormatter.truncate(
                            text = item.name,
                            isAppendEllipsis = false
                        ) + countSuffix
                    }
                } else {
                    item.name
                }

                // Fills the record-count string resource with the number of matched messages, so
                // three matches pass 3 to its format argument.
                tvLastMessage.text = String.format(
                    binding.root.context.getString(R.string.about_message_record_android),
                    item.items.size
                )

                ImageLoader.with(root.context)
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(ivPhoto)

                // Opens the history check-more screen with the conversation name and every matched
                // item, rather than opening a conversation directly.
                root.throttleClicks {
                    root.findNavController().navigate(
                        R.id.action_chatFragment_to_chatHistoryCheckMoreFragment,
                        ChatHistoryCheckMoreFragment.buildArguments(
                            name = item.name,
                            items = item.items
                        )
                    )
                }
            }
        }

    }

    /**
     * The divider in chat list
     *
     * @param binding Item holed by [MiddleDivideViewHolder]
     */
    private class MiddleDivideViewHolder(
        binding: ItemChatPageMiddleDividerBinding
    ) : BaseViewHolder(binding) {
        /**
         * Dividers show only their inflated layout and carry no data to bind.
         */
        override fun bind(item: ChatListItem) {}
    }

    /**
     * Base view holder of all items at chat list
     *
     * @param viewBinding Item holed by [BaseViewHolder]
     */
    abstract class BaseViewHolder(viewBinding: ViewBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * Called on every bind, including for recycled holders. An implementation must therefore
         * set every view it touches, or old values stay visible.
         */
        abstract fun bind(item: ChatListItem)
    }

    companion object {
        /**
         * View-type ids must be distinct and appear in both getItemViewType and
         * onCreateViewHolder. The values need not be consecutive.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_FRIEND = 1
        private const val VIEW_TYPE_FRIEND_FOOTER = 2
        private const val VIEW_TYPE_GROUP = 3
        private const val VIEW_TYPE_GROUP_FOOTER = 4
        private const val VIEW_TYPE_CHAT_HISTORY_SINGLE = 5
        private const val VIEW_TYPE_CHAT_HISTORY_MULTIPLE = 6
        private const val VIEW_TYPE_DIVIDER = 10
    }
}
