/*
 * Binds an incoming message row: the avatar and sender name at the start of a run, a body that
 * depends on the content type, and the sent time. Image bodies are requested through
 * onImageRequest, and the feedback later replaces the placeholder with the returned source.
 * Template actions and opened images are also reported to the callback.
 */
package app.chat.conversation.adapter

import android.net.Uri
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemConversationIncomingMessageBinding
import app.image.ImageLoader
import app.ixretro.presentation.widget.conversation.item.IncomingMessageItem
import app.ixretro.presentation.widget.conversation.item.MessageItem
import app.valtedex.android.interceptor.showIconToast
import app.chat.message.GroupType
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import kotlinx.datetime.toJavaLocalDateTime

class IncomingMessageViewHolder(parent: ViewGroup, private val callback: ConversationCallback) :
  MessageViewHolder<IncomingMessageItem, ItemConversationIncomingMessageBinding>(
    ItemConversationIncomingMessageBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
  ) {

  override fun bindView(
    binding: ItemConversationIncomingMessageBinding,
    item: IncomingMessageItem?
  ) {
    // A placeholder has no data, so every view a recycled row may still show is blanked and the
    // body is reset.
    if (item == null) {
      binding.ivBtnIncomingHeaderIcon.visibility = View.INVISIBLE
      binding.ivBtnIncomingHeaderIcon.setImageResource(0)
      binding.complexBody.reset()
      binding.tvSenderName.text = null
      binding.tvSentTime.text = null
      return
    }

    // Only the first message of a run shows the avatar. The name is shown only when groupType is
    // Multiple.
    if (item.isBeginning) {
      binding.ivBtnIncomingHeaderIcon.visibility = View.VISIBLE
      binding.tvSenderName.visibility =
        if (item.groupType == GroupType.Multiple) View.VISIBLE else View.GONE
      ImageLoader.with(binding.root.context)
        .load(item.sender.avatarUrl)
        .placeholder(R.drawable.avatars_photo)
        .error(R.drawable.avatars_photo)
        .transform(CircleCrop())
        .into(binding.ivBtnIncomingHeaderIcon)
    } else {
      // INVISIBLE keeps the avatar's space in the layout, unlike GONE. Clearing the image stops a
      // recycled row from showing an earlier sender's avatar.
      binding.ivBtnIncomingHeaderIcon.visibility = View.INVISIBLE
      binding.tvSenderName.visibility = View.GONE
      binding.ivBtnIncomingHeaderIcon.setImageResource(0)
    }

    // reset runs before every content branch, as it does for placeholders, so each bind starts the
    // body from the same state.
    binding.complexBody.reset()
    when (val content = item.content) {
      is MessageItem.MessageContent.TextContent -> {
        binding.complexBody.displayText(item.isBeginning, content.body)
      }
      is MessageItem.MessageContent.ImageContent -> {
        binding.complexBody.displayImage(R.drawable.ic_image_message_place_holder)
        // The placeholder drawable stays until the callback answers. feedback may pass any type,
        // and the load handler reacts only to String sources that match WEB_URL.
        callback.onImageRequest(item.id, content.imageId) { imageSource ->
          binding.complexBody.displayImage(imageSource, false) { loadError ->
            // Only web images react: a failed load shows a network hint, a loaded one is opened
            if (imageSource is String && Patterns.WEB_URL.toRegex()
                .matches(imageSource)
            ) {
              if (loadError) {
                binding.root.context.showIconToast(
                  R.drawable.icon_icon_alert_error,
                  binding.root.context.getString(R.string.please_check_network_setting)
                )
              } else {
                callback.onImageClick(
                  ConversationCallback.ImageInfo(imageSource, item.sender.name, item.notifiedAt)
                )
              }
            }
          }
        }
      }
      is MessageItem.MessageContent.VideoContent -> {
        binding.complexBody.displayVideo(Uri.parse(content.videoUrl))
      }
      is MessageItem.MessageContent.TemplateContent -> {
        binding.complexBody.displayTemplate(
          item.isBeginning, content.body
        ) { callback.onUrlClick(content.actionUrl) }
      }
    }

    binding.tvSenderName.text = item.sender.name
    // Uses the localized short time style, so 14:05 shows as "14:05" or "2:05 PM" depending on the
    // device locale.
    binding.tvSentTime.text =
      item.notifiedAt.toJavaLocalDateTime()
        .format(
          DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        )
  }

}
