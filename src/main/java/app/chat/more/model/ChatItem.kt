/*
 * Immutable row model for one conversation in the chat list, holding its display text, counters,
 * flags and last-activity time.
 */
package app.chat.more.model

import kotlinx.datetime.LocalDateTime

data class ChatItem(
    val id: String,
    val photoUrl: String,
    val lastMessage: String,
    val title: String,
    val time: LocalDateTime,
    val isMute: Boolean,
    val memberCount: Int,
    val unreadMessageCount: Int,
    val isGroup: Boolean,
    val draftMessage: String,
    val hasFailure: Boolean
)
