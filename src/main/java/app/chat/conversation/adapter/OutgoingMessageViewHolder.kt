/*
 * Binds one outgoing chat message into its row: the body according to its content type, the
 * send-state indicators and the sent time. MessageViewHolder calls bindView with the binding and
 * an item that may be null, and a null item only clears the row. Image sources, image clicks,
 * template links, resend and long presses all go back through ConversationCallback.
 */
package app.chat.conversation.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.valtedex.android.R
import app.valtedex.android.databinding.OutgoingMessageBinding
import app.ixretro.presentation.widget.conversation.item.MessageItem
import app.ixretro.presentation.widget.conversation.item.OutgoingMessageItem
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.datetime.toJavaLocalDateTime

class OutgoingMessageViewHolder(parent: ViewGroup, private val callback: ConversationCallback) :
  MessageViewHolder<OutgoingMessageItem, OutgoingMessageBinding>(
    OutgoingMessageBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
  ) {

  override fun bindView(
    binding: OutgoingMessageBinding,
    item: OutgoingMessageItem?
  ) {
    // Runs before the null check, so a recycled row always drops the body of the message it showed
    // before.
    binding.complexBody.reset()
    // With no item the indicators are hidden and the time is cleared, so nothing from an earlier
    // message stays on screen.
    if (item == null) {
      binding.ivSendingIcon.visibility = View.GONE
      binding.btnResend.visibility = View.GONE
      binding.tvReadTag.visibility = View.GONE
      binding.tvSentTime.text = null
      return
    }

    when (val content = item.content) {
      is MessageItem.MessageContent.TextContent -> {
        binding.complexBody.displayText(true, content.body)
      }
      is MessageItem.MessageContent.ImageContent -> {
        // The placeholder shows at once. onImageRequest later hands back the real source, which
        // replaces it, and the second displayImage argument is true only while the message is
        // still Sending.
        binding.complexBody.displayImage(R.drawable.ic_image_message_place_holder)
        callback.onImageRequest(item.id, content.imageId) { imageSource ->
          binding.complexBody.displayImage(imageSource, item.outgoingState == OutgoingMessageItem.OutgoingState.Sending) { loadError ->
            if (!loadError && imageSource is String) {
              // Reached only when loading succeeded and the source is a String. Any other source
              // type never opens the image viewer.
              callback.onImageClick(
                ConversationCallback.ImageInfo(imageSource, item.sender.name, item.notifiedAt)
              )
            }
          }
        }
      }
      is MessageItem.MessageContent.VideoContent -> {
        binding.complexBody.displayVideo(Uri.parse(content.videoUrl))
      }
      is MessageItem.MessageContent.TemplateContent -> {
        binding.complexBody.displayTemplate(true, content.body) { callback.onUrlClick(content.actionUrl) }
      }
    }

    // Sending shows the wait icon (a long press cancels the send), Failure the resend button,
    // Read the read tag.
    binding.ivSendingIcon.visibility =
      if (item.outgoingState == OutgoingMessageItem.OutgoingState.Sending) View.VISIBLE else View.GONE
    binding.btnResend.visibility =
      if (item.outgoingState == OutgoingMessageItem.OutgoingState.Failure) View.VISIBLE else View.GONE
    binding.tvReadTag.visibility =
      if (item.outgoingState == OutgoingMessageItem.OutgoingState.Read) View.VISIBLE else View.GONE
    // Both listeners are set again on every bind, so each one captures the id and state of the
    // current item rather than of an earlier one.
    binding.btnResend.setOnClickListener { callback.onItemClick(item.id) }
    // Returns true in every state, so the long press is always consumed, but only a Sending
    // message reports it to onItemLongClick.
    binding.root.setOnLongClickListener {
      if (item.outgoingState == OutgoingMessageItem.OutgoingState.Sending) {
        callback.onItemLongClick(item.id)
      }
      true
    }

    // Shows only the time of day from notifiedAt in the locale's short style, for example "14:05"
    // or "2:05 PM". The date is never shown.
    binding.tvSentTime.text =
      item.notifiedAt.toJavaLocalDateTime()
        .format(
          DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        )
  }

}
