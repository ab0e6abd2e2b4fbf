package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.chat.message.TransceiverEntity
import kotlinx.coroutines.flow.Flow

/**
 * Group members: one transceivers row per user and group. A member that left has leave_at set.
 */
@Dao
abstract class TransceiverDao {
    @Query("SELECT * FROM transceivers WHERE group_id = :groupId AND user_id = :userId")
    abstract suspend fun findByGroupAndUser(groupId: String, userId: String): TransceiverEntity?

    @Query("SELECT * FROM transceivers WHERE _id = :id")
    abstract suspend fun findById(id: Long): TransceiverEntity?

    @Query("SELECT * FROM transceivers WHERE group_id = :groupId AND leave_at IS NULL")
    abstract suspend fun findActiveByGroup(groupId: String): List<TransceiverEntity>

    @Query("SELECT * FROM transceivers WHERE group_id = :groupId AND leave_at IS NULL")
    abstract fun observeActiveByGroup(groupId: String): Flow<List<TransceiverEntity>>

    @Insert
    abstract suspend fun insert(transceiver: TransceiverEntity): Long

    @Update
    abstract suspend fun update(transceiver: TransceiverEntity)

    /**
     * Stores the member under the row already kept for its group and user, or as a new row.
     * Returns the row id.
     */
    @Transaction
    open suspend fun upsert(transceiver: TransceiverEntity): Long {
        val existing = findByGroupAndUser(transceiver.groupId, transceiver.userId)
            ?: return insert(transceiver.copy(id = 0L))
        update(transceiver.copy(id = existing.id))
        return existing.id
    }
}
