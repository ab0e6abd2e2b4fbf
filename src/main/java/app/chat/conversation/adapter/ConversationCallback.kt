/*
 * These are events raised by message rows: taps, long presses, link taps and image opening. Image
 * loading is also requested here, and the implementer returns the result through feedback.
 */
package app.chat.conversation.adapter

import kotlinx.datetime.LocalDateTime

interface ConversationCallback {
  fun onItemClick(itemId: String)
  fun onItemLongClick(itemId: String)
  fun onUrlClick(url: String)
  fun onImageRequest(itemId: String, imageId: String, feedback: (Any) -> Unit)
  fun onImageClick(imageInfo: ImageInfo)

  data class ImageInfo(val sourceUrl: String, val senderName: String, val createAt: LocalDateTime)
}
