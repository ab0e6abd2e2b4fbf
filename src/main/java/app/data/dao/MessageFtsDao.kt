/*
 * Declares two message-content searches that return each hit with its transceiver and group, one
 * across all groups and one limited to a single group_id.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.pelbebex.core.data.db.entity.MessageWithTransceiverAndGroupEntity

/**
 * Full-text search over message contents (messages_fts), newest first; deleted messages are left
 * out.
 */
@Dao
abstract class MessageFtsDao {
    @Transaction
    @Query("SELECT messages.* FROM messages INNER JOIN messages_fts ON messages._id = messages_fts.docid WHERE messages_fts MATCH :query AND messages.local_deleted = 0 ORDER BY messages.create_at DESC")
    abstract suspend fun search(query: String): List<MessageWithTransceiverAndGroupEntity>

    @Transaction
    @Query("SELECT messages.* FROM messages INNER JOIN messages_fts ON messages._id = messages_fts.docid WHERE messages.group_id = :groupId AND messages_fts MATCH :query AND messages.local_deleted = 0 ORDER BY messages.create_at DESC")
    abstract suspend fun search(groupId: String, query: String): List<MessageWithTransceiverAndGroupEntity>
}
