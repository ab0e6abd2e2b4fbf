/*
 * Binds a system event row: the event name and the time of notifiedAt in the locale's short time
 * style.
 */
package app.chat.conversation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.valtedex.android.databinding.SystemEventMessageBinding
import app.ixretro.presentation.widget.conversation.item.SystemEventMessageItem
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.datetime.toJavaLocalDateTime

class SystemEventViewHolder(parent: ViewGroup) :
  MessageViewHolder<SystemEventMessageItem, SystemEventMessageBinding>(
    SystemEventMessageBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
  ) {

  override fun bindView(
    binding: SystemEventMessageBinding,
    item: SystemEventMessageItem?
  ) {
    // The safe calls turn a null item into null text for both fields, which clears whatever a
    // recycled row showed.
    binding.tvEventDate.text = item?.notifiedAt?.toJavaLocalDateTime()
      ?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
    binding.tvEventName.text = item?.eventName
  }

}
