/*
 * Room generates the bodies of the abstract queries, and the Flow-returning ones emit again
 * whenever the groups table changes. The chat-list query loads each group with its related latest
 * message and transceiver. upsert is the only hand-written method, and it keys on group_id rather
 * than on the row id.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.chat.message.GroupEntity
import app.pelbebex.core.data.db.entity.GroupWithLatestMessageAndTransceiverEntity
import app.pelbebex.core.data.db.entity.GroupWithTransceiversEntity
import kotlinx.coroutines.flow.Flow

/**
 * The groups (chats) the user belongs to. A hidden group stays stored but leaves the chat list.
 */
@Dao
abstract class GroupDao {
    @Query("SELECT * FROM groups WHERE group_id = :groupId")
    abstract suspend fun getGroupById(groupId: String): GroupEntity?

    @Query("SELECT * FROM groups")
    abstract suspend fun getAll(): List<GroupEntity>

    /**
     * The type is matched as its stored string, and the results are sorted by title A to Z.
     */
    @Query("SELECT * FROM groups WHERE group_type = :groupType ORDER BY title ASC")
    abstract fun getGroupsFilterAsc(groupType: String): Flow<List<GroupEntity>>

    @Transaction
    @Query("SELECT * FROM groups WHERE hidden = 0 ORDER BY update_at DESC")
    abstract fun getGroupsWithLatestMessageAndTransceiverList(): Flow<List<GroupWithLatestMessageAndTransceiverEntity>>

    @Query("SELECT * FROM groups WHERE group_id = :groupId")
    abstract fun observeGroup(groupId: String): Flow<GroupEntity?>

    @Transaction
    @Query("SELECT * FROM groups WHERE group_id = :groupId")
    abstract fun observeGroupWithTransceivers(groupId: String): Flow<GroupWithTransceiversEntity?>

    /**
     * Counts every row, hidden groups included.
     */
    @Query("SELECT COUNT(*) FROM groups")
    abstract fun observeCount(): Flow<Int>

    @Insert
    abstract suspend fun insert(group: GroupEntity): Long

    @Update
    abstract suspend fun update(group: GroupEntity)

    @Delete
    abstract suspend fun delete(group: GroupEntity)

    @Delete
    abstract suspend fun delete(groups: List<GroupEntity>)

    @Query("DELETE FROM groups")
    abstract suspend fun deleteAll()

    /**
     * Stores the group under the row already kept for its group id, or as a new row. Returns the
     * row id.
     */
    @Transaction
    open suspend fun upsert(group: GroupEntity): Long {
        // The incoming id is ignored. A new group is inserted with id 0, and a known group_id
        // keeps its stored row id. For example, a group arriving with id 7 whose group_id is
        // stored at row 3 updates row 3 and returns 3.
        val existing = getGroupById(group.groupId) ?: return insert(group.copy(id = 0L))
        // @Transaction keeps the lookup and this write atomic, so no other write can add the same
        // group_id between them.
        update(group.copy(id = existing.id))
        return existing.id
    }
}
