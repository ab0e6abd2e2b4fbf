/*
 * Lists friends for selection in lettered sections: each item is either a user row (view type 0)
 * or a section header (view type 1), and holder creation and binding switch on that type. Friend
 * rows report taps to the callback and hide their divider before a header or on the last row. The
 * header at position 0 gets fixed highlighted colors via applyHeaderColors, while later headers
 * take their colors from the item.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.valtedex.android.databinding.ItemChatFriendBinding
import app.valtedex.android.databinding.ItemSelectFriendHeaderBinding
import app.image.ImageLoader
import app.valtedex.android.interceptor.getColorCompat
import app.chat.userindex.ListItem as SelectFriendVO
import app.valtedex.android.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class SelectFriendAdapter(val callback: OnFriendClickListener) : ListAdapter<SelectFriendVO, SelectFriendAdapter.BaseViewHolder>(
    object : DiffUtil.ItemCallback<SelectFriendVO>() {

        override fun areItemsTheSame(
            oldItem: SelectFriendVO,
            newItem: SelectFriendVO
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: SelectFriendVO,
            newItem: SelectFriendVO
        ): Boolean {
            return (oldItem as? SelectFriendVO.ItemUser)?.userId == (newItem as? SelectFriendVO.ItemUser)?.userId ||
                    (oldItem as? SelectFriendVO.Header)?.headerText == (newItem as? SelectFriendVO.Header)?.headerText

        }

    }
) {
    interface OnFriendClickListener {
        fun onFriendClick(friend : SelectFriendVO.ItemUser)
    }

    // Common base so one ListAdapter can hold both friend and header holders.
    open class BaseViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root)

    // Inner, so it can read itemCount and the callback of the enclosing adapter.
    inner class FriendViewHolder(private val binding: ItemChatFriendBinding) : BaseViewHolder(binding) {
        fun bind(vo: SelectFriendVO.ItemUser, nextItemIsHeader: Boolean) {
            val context = binding.root.context
            ImageLoader.with(context)
                .load(vo.userAvatar)
                .placeholder(R.drawable.avatars_photo)
                .error(R.drawable.avatars_photo)
                .transform(CircleCrop())
                .into(binding.photoImage)
            
            binding.tvName.text = vo.userNickname
            
            // The divider only separates two friend rows: it is hidden before a header and on the
            // final row.
            binding.divider.visibility = if (!nextItemIsHeader && layoutPosition != itemCount - 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

            binding.root.setOnClickListener {
                callback.onFriendClick(vo)
            }
        }
        
    }


    inner class HeaderViewHolder(private val binding: ItemSelectFriendHeaderBinding) : BaseViewHolder(binding) {
        fun bindHeader(vo: SelectFriendVO.Header) {
            val context = binding.root.context
            binding.tvHeaderText.text = vo.headerText.toString()
            binding.tvHeaderText.setTextColor(context.getColorCompat(R.color.c_10_grand_grand_2))
            binding.tvHeaderText.setBackgroundColor(context.getColorCompat(vo.backgroundColorResId))

            binding.topDivider.setBackgroundColor(context.getColorCompat(vo.dividerColorResId))
            binding.bottomDivider.setBackgroundColor(context.getColorCompat(vo.dividerColorResId))
        }

        /**
         * The first header is styled as selected instead of using its item's colors.
         */
        fun bindFirstHeader(vo: SelectFriendVO.Header) {
            binding.tvHeaderText.text = vo.headerText.toString()
            applyHeaderColors(binding.root, true)
        }

        /**
         * Sets either the highlighted or the plain header colors on a view of this header layout,
         * found by id; the non-null asserts throw if the view lacks any of the three ids.
         */
        fun applyHeaderColors(view: View, selected: Boolean) {
            val context = view.context
            val headerText = view.findViewById<TextView>(R.id.tv_header_text)!!
            val topDivider = view.findViewById<View>(R.id.top_divider)!!
            val bottomDivider = view.findViewById<View>(R.id.bottom_divider)!!

            if (selected) {
                headerText.setBackgroundColor(context.getColorCompat(R.color.c_07_neutral_neutral_50))
                headerText.setTextColor(context.getColorCompat(R.color.c_01_primary_primary_0_500))
                topDivider.setBackgroundColor(context.getColorCompat(R.color.c_07_neutral_neutral_900_10))
                bottomDivider.setBackgroundColor(context.getColorCompat(R.color.c_07_neutral_neutral_900_10))
            } else {
                headerText.setBackgroundColor(context.getColorCompat(R.color.c_07_neutral_neutral_0))
                headerText.setTextColor(context.getColorCompat(R.color.c_10_grand_grand_2))
                topDivider.setBackgroundColor(context.getColorCompat(R.color.transparent))
                bottomDivider.setBackgroundColor(context.getColorCompat(R.color.transparent))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Friend rows are type 0 and every other item, that is headers, is type 1;
        // onCreateViewHolder and the look-ahead in onBindViewHolder rely on these numbers.
        return if (getItem(position) is SelectFriendVO.ItemUser) 0 else 1
    }

    // Any negative position, such as RecyclerView's NO_POSITION of -1, counts as a header;
    // otherwise the item at that position decides.
    fun isHeaderPosition(position: Int) = if (position > -1) getItem(position) is SelectFriendVO.Header else true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 0) {
            val binding = ItemChatFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            FriendViewHolder(binding)
        } else {
            val binding = ItemSelectFriendHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is FriendViewHolder) {
            val item = getItem(position) as SelectFriendVO.ItemUser
            // Looks one item ahead: for header A, user1, user2, header B, user3, user2 sees a
            // header next and user3 is last, so only user1 keeps its divider.
            val nextItemIsHeader = position + 1 < itemCount && getItemViewType(position + 1) == 1
            holder.bind(item, nextItemIsHeader)
        }

        if (holder is HeaderViewHolder) {
            val header = getItem(position) as SelectFriendVO.Header
            // Position 0 gets the highlighted style; headers further down use the colors carried
            // by their item.
            if (position == 0) {
                holder.bindFirstHeader(header)
            } else {
                holder.bindHeader(header)
            }
        }
    }
}
