/*
 * Shows a date divider row whose label is DateLabelFormatter's text for the date part of the
 * item's timestamp.
 */
package app.chat.conversation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.valtedex.android.databinding.ItemConversationDateDividerBinding
import app.ixretro.presentation.widget.conversation.item.DateDividerItem
import app.valtedex.android.interceptor.DateLabelFormatter

class DateDividerViewHolder(parent: ViewGroup) :
  MessageViewHolder<DateDividerItem, ItemConversationDateDividerBinding>(
    ItemConversationDateDividerBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
  ) {

  override fun bindView(
    binding: ItemConversationDateDividerBinding,
    item: DateDividerItem?
  ) {
    // A null placeholder item sets the text to null, which clears any label left over from a
    // recycled row.
    binding.tvDate.text =
      item?.let {
        DateLabelFormatter.formatDate(binding.root.context, it.localDateTime.date)
      }
  }

}
