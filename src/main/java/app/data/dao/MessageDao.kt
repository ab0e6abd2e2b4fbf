/*
 * Declares the Room queries for messages: plain insert and update, a hard delete by _id, a bulk
 * replace, and group-scoped reads, Flows and a paging source that skip rows with local_deleted =
 * 1, while the lookups by _id and message_id do not filter them. observeLastMessage and the paging
 * source share one order, notified_state ascending then notified_at descending, and
 * getMessagePosition counts in that same order so its result lines up with the paged list.
 * markLocalDeleted hides rows by flagging them rather than removing them.
 */
package app.data.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.chat.message.MessageEntity
import kotlinx.coroutines.flow.Flow
import shared.core.util.time.clock.Timestamp

/**
 * The messages of all groups. Live rows are those with local_deleted = 0.
 */
@Dao
abstract class MessageDao {
    @Insert
    abstract suspend fun insert(message: MessageEntity): Long

    @Update
    abstract suspend fun update(message: MessageEntity)

    @Query("DELETE FROM messages WHERE _id = :id")
    abstract suspend fun deleteById(id: Long)

    /**
     * A row that conflicts on the primary key or a unique column is removed and the new row
     * inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrReplace(messages: List<@JvmWildcard MessageEntity>)

    /**
     * Not suspending, so it blocks the calling thread; LIMIT 1 without ORDER BY returns an
     * arbitrary failed message when there are several.
     */
    @Query("SELECT * FROM messages WHERE group_id = :groupId AND local_deleted = 0 AND notified_state = 'failure' LIMIT 1")
    abstract fun getFailedMessage(groupId: String): MessageEntity?

    @Query("SELECT * FROM messages WHERE group_id = :groupId AND local_deleted = 0 ORDER BY notified_state ASC, notified_at DESC LIMIT 1")
    abstract fun observeLastMessage(groupId: String): Flow<MessageEntity?>

    @Query("SELECT * FROM messages WHERE group_id = :groupId AND local_deleted = 0 AND notified_state = 'sent' ORDER BY notified_at DESC LIMIT 1")
    abstract suspend fun getLastSentMessage(groupId: String): MessageEntity?

    @Query("SELECT * FROM messages WHERE group_id = :groupId AND local_deleted = 0 ORDER BY notified_state ASC, notified_at DESC")
    abstract fun getMessagePagingSource(groupId: String): PagingSource<Int, MessageEntity>

    @Query("SELECT COUNT(*) FROM messages WHERE group_id = :groupId AND local_deleted = 0")
    abstract fun observeMessageCount(groupId: String): Flow<Int>

    /**
     * Counts the rows that come before the target in the paging order and adds 1. Compared as
     * text, 'failure' sorts before 'sent', so a sent message with two failed messages and one
     * newer sent message ahead of it gets 2 + 1 + 1 = 4. Rows tied on both state and time are not
     * counted.
     */
    @Query(
        """
            SELECT 
                (SELECT COUNT(*) 
                FROM 
                    messages t2 
                WHERE 
                    group_id = :groupId 
                AND 
                    local_deleted = 0 
                AND 
                    (notified_state < t1.notified_state OR (notified_state = t1.notified_state AND notified_at > t1.notified_at))
                ) + 1 AS position
            FROM
                messages t1
            WHERE
                group_id = :groupId
            AND 
                local_deleted = 0
            AND
                message_id = :messageId
            ORDER BY
                notified_state ASC, notified_at DESC
        """
    )
    abstract suspend fun getMessagePosition(groupId: String, messageId: String): Int

    @Query("SELECT * FROM messages WHERE _id = :id")
    abstract suspend fun getMessageById(id: Long): MessageEntity?

    @Query("SELECT * FROM messages WHERE message_id = :messageId")
    abstract suspend fun getMessageByMessageId(messageId: String): MessageEntity?

    @Query("UPDATE messages SET local_deleted = 1 WHERE group_id = :groupId AND local_deleted = 0 AND create_at <= :time")
    abstract suspend fun markLocalDeleted(groupId: String, time: Timestamp)

    /**
     * read != :isRead limits the write to rows that actually change; only sent messages created at
     * or before time are touched.
     */
    @Query("UPDATE messages SET read = :isRead WHERE group_id = :groupId AND read != :isRead AND notified_state = 'sent' AND create_at <= :time")
    abstract suspend fun updateRead(groupId: String, time: Timestamp, isRead: Boolean)
}
