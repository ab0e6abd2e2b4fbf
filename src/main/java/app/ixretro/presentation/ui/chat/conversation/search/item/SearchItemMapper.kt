/*
 * Builds one SearchListItem per message, keeping the input order. It copies the ids and sender
 * fields, highlights the query in the content with the primary colour, and formats the creation
 * time for display. An empty input gives an empty list.
 */
package app.ixretro.presentation.ui.chat.conversation.search.item

import android.content.Context
import app.pelbebex.core.data.db.entity.MessageWithTransceiverAndGroupEntity
import app.valtedex.android.R
import app.valtedex.android.interceptor.DateLabelFormatter
import app.valtedex.android.interceptor.highlightAllKeyWords

/** Turns the found messages into rows, the query highlighted in each message text. */
object SearchItemMapper {
    fun map(
        context: Context,
        query: String,
        messages: List<MessageWithTransceiverAndGroupEntity>
    ): List<SearchListItem> = messages.map {
        // The sender is the transceiver taken from the message's group relation.
        val sender = it.transceiverWithGroup.transceiver
        // queryString keeps the raw query, so a tap on the row can pass it on together with the
        // ids.
        SearchListItem(
            groupId = it.message.groupId,
            messageId = it.message.messageId,
            senderName = sender.displayName,
            senderAvatar = sender.displayAvatarThumbnail,
            content = it.message.content.highlightAllKeyWords(context, query, R.color.c_01_primary_primary_0_500),
            dateTime = DateLabelFormatter.formatDateTime(context, it.message.createAt),
            queryString = query,
        )
    }
}
