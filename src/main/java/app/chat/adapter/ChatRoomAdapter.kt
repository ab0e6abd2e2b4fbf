/*
 * Shows chat rooms as swipeable rows that reveal delete and mute buttons. ChatRoomAdapter gives
 * each ChatItem to a ChatViewHolder, which fills in name, time, avatar and preview line and
 * rebuilds the swipe layout on each bind. Click handlers are attached once per holder and look up
 * the item from the holder's position at tap time, so a recycled row acts on the item it shows
 * now. Opening, muting, deleting and swipe events all go to the shared ChatPageViewModel.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.valtedex.android.databinding.ItemChatMainBinding
import app.image.ImageLoader
import app.valtedex.android.interceptor.DateLabelFormatter
import app.valtedex.android.interceptor.TextFormatter
import app.valtedex.android.interceptor.dp
import app.valtedex.android.interceptor.formatThousands
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.ixretro.presentation.ui.chat.chatlist.ChatPageViewModel
import app.chat.more.model.ChatItem
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout
import app.valtedex.android.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class ChatRoomAdapter(
    private val viewModel: ChatPageViewModel
) : ListAdapter<ChatItem, ChatRoomAdapter.ChatViewHolder>(DiffCallback) {

    /**
     * Width a swiped row opens to, converted from dp once and shared by all holders.
     */
    private val swipeWidth = 144.0f.dp

    object DiffCallback : DiffUtil.ItemCallback<ChatItem>() {
        override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
            return oldItem.id == newItem.id
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val binding = ItemChatMainBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = ChatViewHolder(binding, viewModel, swipeWidth)

        // Tapping the row body opens the conversation for the item bound to this holder now,
        // looked up at click time rather than captured, since the holder is reused for other
        // items.
        binding.itemDrag.setOnClickListener {
            val position = holder.bindingAdapterPosition
            viewModel.openConversation(true, getItem(position).id)
        }

        binding.btnDelete.setOnClickListener {
            // Delete asks for confirmation first; either answer closes the swipe, and only the
            // positive answer deletes, reading the position after the dialog so it matches the
            // list at that moment.
            binding.root.context.showTwoButtonDialog(R.color.c_06_danger_danger_700) {
                setTitle(R.string.delete_group_confirmation)
                setPositiveButton(R.string.delete) { _, _ ->
                    binding.itemDrag.close(R.id.cl_main_item)
                    val position = holder.bindingAdapterPosition
                    viewModel.deleteGroupMessage(getItem(position).id)
                }
                setNegativeButton(R.string.cancel) { _, _ ->
                    binding.itemDrag.close(R.id.cl_main_item)
                }
            }
        }

        // Mute closes the swipe, then hands the whole item to the view model, which reads its
        // current mute state from it; bind sets the matching label.
        binding.btnMute.setOnClickListener {
            binding.itemDrag.close(R.id.cl_main_item)
            val position = holder.bindingAdapterPosition
            viewModel.updateGroupNotifyStatus(getItem(position))
        }

        return holder
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ChatViewHolder(
        private val binding: ItemChatMainBinding,
        private val viewModel: ChatPageViewModel,
        private val swipeWidth: Int
    ) : RecyclerView.ViewHolder(binding.root) {


        /**
         * Group rooms show the title cut to 12 by TextFormatter.truncate with the member count in
         * parentheses after it; one-to-one rooms show the title unchanged.
         */
        fun bind(item: ChatItem) {
            val name = if (item.isGroup) {
                val cleanMemberCount = item.memberCount.formatThousands()
                "${TextFormatter.truncate(item.title, 12)}(${cleanMemberCount})"
            } else {
                item.title
            }

            binding.tvName.text = name
            val context = binding.root.context
            binding.tvDateTime.text = DateLabelFormatter.formatDateTime(context, item.time)
            binding.ivMute.isVisible = item.isMute
            ImageLoader.with(context)
                .load(item.photoUrl)
                .placeholder(R.drawable.avatars_photo)
                .error(R.drawable.avatars_photo)
                .transform(CircleCrop())
                .into(binding.ivPhoto)

            val muteBtnText = if (item.isMute) R.string.unmute else R.string.button_mute
            binding.btnMute.text = binding.root.context.getText(muteBtnText)
            bindUnreadState(item)
            setupSwipe(binding)
        }

        /**
         * The preview line shows the draft with a highlighted prefix only when a draft exists and
         * there are neither unread messages nor a failure; otherwise it shows the last message in
         * the secondary color. Unread messages also take priority over the failure alert icon.
         */
        private fun bindUnreadState(item: ChatItem) {
            val unreadCount = item.unreadMessageCount
            val isUnread = unreadCount > 0
            val hasFailure = item.hasFailure

            if (item.draftMessage.isNotEmpty() && !isUnread && !hasFailure) {
                val context = binding.root.context

                val draftLabel = context.getString(R.string.draft_message_prefix)

                val prefixColor = ContextCompat.getColor(context, R.color.c_05_warning_warning_700)
                val contentColor = ContextCompat.getColor(context, R.color.c_10_grand_grand_1)
                binding.tvLastMessage.text =
                    TextFormatter.highlight(listOf(draftLabel, " ${item.draftMessage}"), listOf(prefixColor, contentColor))
            } else {
                binding.tvLastMessage.text = item.lastMessage
                binding.tvLastMessage.setTextColor(
                    ContextCompat.getColor(binding.root.context, R.color.c_10_grand_grand_2)
                )
            }

            // The badge is capped at 999 and then marked with a plus: 1500 becomes 999 and shows
            // 999+, as does exactly 999, while 42 shows 42.
            val displayCount = item.unreadMessageCount.coerceAtMost(999)
            binding.tvUnreadNumber.text = if (displayCount == 999) "$displayCount+" else "$displayCount"
            binding.tvUnreadNumber.isVisible = isUnread
            binding.ivAlert.isVisible = !isUnread && hasFailure
        }

        /**
         * Rebuilt on every bind because the holder may now show another item; the main content
         * view is dragged, limited to swipeWidth, with drag events reported to the view model.
         */
        private fun setupSwipe(binding: ItemChatMainBinding) {
            ViewDragLayout.Builder(binding.itemDrag).apply {
                setDirection(1)
                setTarget(R.id.cl_main_item, 5)
                maxWidth(swipeWidth, 0)
                setListener(viewModel)
                build()
                start()
            }
        }

    }
}
