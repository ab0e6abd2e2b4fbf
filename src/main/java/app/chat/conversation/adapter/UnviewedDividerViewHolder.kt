package app.chat.conversation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.valtedex.android.databinding.UnviewedDividerBinding
import app.ixretro.presentation.widget.conversation.item.UnreadDividerItem

/**
 * The divider's text is fixed in its layout, so there is nothing to bind.
 */
class UnviewedDividerViewHolder(parent: ViewGroup) :
  MessageViewHolder<UnreadDividerItem, UnviewedDividerBinding>(
    UnviewedDividerBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
  ) {

  override fun bindView(
    binding: UnviewedDividerBinding,
    item: UnreadDividerItem?
  ) = Unit

}
