/*
 * Holds one user's display name and avatars within a group as an immutable value, and leaveAt is
 * its only nullable timestamp.
 */
package app.chat.message

import kotlinx.datetime.LocalDateTime

data class TransceiverEntity(
    override val id: Long = 0L,

    val updatedAt: LocalDateTime,

    val createdAt: LocalDateTime,

    val userId: String,

    val groupId: String,

    val displayAvatar: String,

    val displayAvatarThumbnail: String,
    
    val displayName: String,
    
    val leaveAt: LocalDateTime?
) : Identifiable {
    /**
     * Id column name, reachable without an instance.
     */
    companion object {
        const val COLUMN_ID = "_id"
    }
}
