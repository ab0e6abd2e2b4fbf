/*
 * Immutable record of one chat group's state: identity, display fields, message pointers, counts
 * and flags. It meets Identifiable through id, and as a data class gives value equality and copy()
 * for edits.
 */
package app.chat.message

import shared.core.util.time.clock.Timestamp

/**
 * Defaults: id 0, draftMessage empty, isHidden false; localDeleteTimestamp stays null unless a
 * timestamp is passed.
 */
data class GroupEntity(
    override val id: Long = 0,
    val updatedAt: Timestamp,
    val createdAt: Timestamp,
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
    val isHidden: Boolean = false
): Identifiable {
    companion object {
        /**
         * Compile-time constant read as GroupEntity.COLUMN_ID, with no instance needed.
         */
        const val COLUMN_ID = "group_id"
    }
}
