package app.chat.message

import core.time.Timestamp

/**
 * Defaults: id 0, draftMessage empty, hidden false; localDeleteTimestamp stays null unless a
 * timestamp is passed.
 */
data class GroupEntity(
    override val id: Long = 0,
    val updateAt: Timestamp,
    val createAt: Timestamp,
    val groupId: String,
    val groupType: GroupType,
    val title: String,
    val avatar: String,
    val wallpaper: String,
    val latestMessageId: String,
    val lastViewedMessageId: String,
    val lastReadMessageId: String,
    val draftMessage: String = "",
    val muted: Boolean,
    val unreadMessageCount: Int,
    val memberCount: Int,
    val localDeleteTimestamp: Timestamp? = null,
    val hidden: Boolean = false
): Identifiable
