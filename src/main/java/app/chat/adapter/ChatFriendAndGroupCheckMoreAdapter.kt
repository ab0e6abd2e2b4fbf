/*
 * Shows friend and group search results as rows in a RecyclerView, with both kinds built from the
 * same friend-item layout. getItemViewType maps each item's subtype to a view type,
 * onCreateViewHolder turns that type into the matching holder, and onBindViewHolder hands the item
 * to that holder's bind. Both holders highlight the query in the display name and load the photo.
 * A friend tap is passed to the constructor's listener with the user id, while a group tap
 * navigates straight to the conversation screen with the group id.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemChatFriendBinding
import app.valtedex.android.interceptor.highlightAllKeyWords
import app.valtedex.android.interceptor.throttleClicks
import app.image.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class ChatFriendAndGroupCheckMoreAdapter(
    val onItemClickListener: OnItemClickListener
) : ListAdapter<ChatFriendAndGroupCheckMoreFragment.CheckMoreItem, ChatFriendAndGroupCheckMoreAdapter.BaseViewHolder>(
    DiffCallback
) {

    /**
     * Both branches inflate ItemChatFriendBinding with attachToParent false, because RecyclerView
     * attaches the row itself. Only the holder class differs, so the view type decides how a row
     * is bound, not which layout it uses.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_FRIEND -> {
                ItemChatFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { FriendViewHolder(it) }
            }

            VIEW_TYPE_GROUP -> {
                ItemChatFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { GroupViewHolder(it) }
            }

            else -> {
                // Any other type throws IllegalStateException, so getItemViewType must only ever
                // return the two constants below.
                error("view type not match")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        with(holder) {
            bind(getItem(position))
        }
    }

    /**
     * FriendMoreItem gives 1 and GroupMoreItem gives 2. Any other CheckMoreItem subtype throws
     * here, so a submitted list may hold only these two kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.FriendMoreItem -> {
                VIEW_TYPE_FRIEND
            }

            is ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.GroupMoreItem -> {
                VIEW_TYPE_GROUP
            }

            else -> {
                error("view type not match")
            }
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda. Only friend rows call it, with the
     * tapped friend's userId.
     */
    fun interface OnItemClickListener {
        fun onItemClick(userId: String)
    }

    inner class FriendViewHolder(private val viewBinding: ItemChatFriendBinding) :
        BaseViewHolder(viewBinding) {
        override fun bind(item: ChatFriendAndGroupCheckMoreFragment.CheckMoreItem) {
            // If a non-friend item arrives, bind returns without touching the row, so the row
            // keeps whatever it showed before.
            val friendMoreItem =
                item as? ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.FriendMoreItem
                    ?: return
            // The name text comes from highlightAllKeyWords, which gets the display name, the
            // item's queryString and a colour resource.
            viewBinding.tvName.text = friendMoreItem.displayName.highlightAllKeyWords(
                viewBinding.root.context,
                friendMoreItem.queryString,
                R.color.c_01_primary_primary_0_500
            )
            // The placeholder drawable shows while the photo loads, and CircleCrop makes the
            // friend avatar round. The group holder leaves out this transform.
            ImageLoader.with(viewBinding.root.context).load(friendMoreItem.photoUrl)
                .placeholder(R.drawable.avatars_photo).transform(CircleCrop()).into(viewBinding.photoImage)
            // The tap passes only the userId, so the owner of the listener decides where a friend
            // tap leads.
            viewBinding.root.throttleClicks(action = { onItemClickListener.onItemClick(friendMoreItem.userId) })
        }
    }

    inner class GroupViewHolder(private val viewBinding: ItemChatFriendBinding) :
        BaseViewHolder(viewBinding) {
        override fun bind(item: ChatFriendAndGroupCheckMoreFragment.CheckMoreItem) {
            val groupMoreItem =
                item as? ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.GroupMoreItem
                    ?: return
            viewBinding.tvName.text = groupMoreItem.displayName.highlightAllKeyWords(
                viewBinding.root.context,
                groupMoreItem.queryString,
                R.color.c_01_primary_primary_0_500
            )
            ImageLoader.with(viewBinding.root.context).load(groupMoreItem.photoUrl)
                .placeholder(R.drawable.avatars_photo).into(viewBinding.photoImage)
            // Group taps navigate from here rather than going through onItemClickListener. The
            // conversation arguments carry only groupId. findNavController on the row view needs
            // the list to sit inside a navigation host.
            viewBinding.root.throttleClicks(action = {
                viewBinding.root.findNavController()
                    .navigate(
                        R.id.action_chatFriendAndGroupCheckMoreFragment_to_conversationFragment,
                        ConversationFragment.createArguments(
                            ConversationFragment.RequiredBundle(
                                groupId = groupMoreItem.groupId
                            )
                        )
                    )
            })
        }
    }

    /**
     * bind is the single entry point that onBindViewHolder calls, and each subclass casts the item
     * to its own subtype.
     */
    abstract inner class BaseViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        abstract fun bind(item: ChatFriendAndGroupCheckMoreFragment.CheckMoreItem)
    }

    object DiffCallback :
        DiffUtil.ItemCallback<ChatFriendAndGroupCheckMoreFragment.CheckMoreItem>() {
        /**
         * Whole-object equality decides identity, so an item whose fields changed counts as
         * removed and re-added rather than changed in place.
         */
        override fun areItemsTheSame(
            oldItem: ChatFriendAndGroupCheckMoreFragment.CheckMoreItem,
            newItem: ChatFriendAndGroupCheckMoreFragment.CheckMoreItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ChatFriendAndGroupCheckMoreFragment.CheckMoreItem,
            newItem: ChatFriendAndGroupCheckMoreFragment.CheckMoreItem
        ): Boolean {
            // Contents match only when both items are the same subtype with equal queryString and
            // id. For example, the same friend "u1" seen under query "an" and then "ann" gives
            // false, which rebinds the row to refresh the highlight.
            return (oldItem is ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.FriendMoreItem
                    && newItem is ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.FriendMoreItem
                    && oldItem.queryString == newItem.queryString
                    && oldItem.userId == newItem.userId)
                    || (
                    oldItem is ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.GroupMoreItem
                            && newItem is ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.GroupMoreItem
                            && oldItem.queryString == newItem.queryString
                            && oldItem.groupId == newItem.groupId
                    )
        }
    }

    companion object {
        /**
         * The values only need to differ, and onCreateViewHolder switches on them.
         */
        private const val VIEW_TYPE_FRIEND = 1
        private const val VIEW_TYPE_GROUP = 2
    }
}
