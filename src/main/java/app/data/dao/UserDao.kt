/*
 * Reads users as one-shot suspend calls or as Flows that emit again when the table changes, and
 * writes them with insert, update and delete-all. upsert looks up the user id first, then inserts
 * or updates, and insertUsers applies upsert to each list entry.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.chat.message.UserEntity
import kotlinx.coroutines.flow.Flow

/**
 * Users known to this device: friends (befriend = 1), blocked users and group members.
 */
@Dao
abstract class UserDao {
    @Query("SELECT * FROM users WHERE user_id = :userId")
    abstract suspend fun getUserById(userId: String): UserEntity?

    @Query("SELECT * FROM users WHERE user_id = :userId")
    abstract fun observeUser(userId: String): Flow<UserEntity?>

    @Query("SELECT * FROM users")
    abstract fun observeUsers(): Flow<List<UserEntity>>

    @Query("SELECT * FROM users WHERE befriend = 1")
    abstract suspend fun getContacts(): List<UserEntity>

    @Query("SELECT * FROM users WHERE befriend = 1")
    abstract fun observeContacts(): Flow<List<UserEntity>>

    @Query("SELECT * FROM users WHERE befriend = 1 AND user_id != :userId")
    abstract suspend fun getContactsByUser(userId: String): List<UserEntity>

    @Query("SELECT * FROM users WHERE befriend = 1 AND user_id != :userId")
    abstract fun observeContactsByUser(userId: String): Flow<List<UserEntity>>

    @Insert
    abstract suspend fun insert(user: UserEntity): Long

    @Update
    abstract suspend fun updateUser(user: UserEntity)

    @Query("DELETE FROM users")
    abstract suspend fun deleteAll()

    /**
     * Stores the user under the row already kept for its user id, or as a new row. Returns the
     * row id.
     */
    @Transaction
    open suspend fun upsert(user: UserEntity): Long {
        // A missing user is inserted with id 0, so the caller's id is not reused, and the new row
        // id is returned.
        val existing = getUserById(user.userId) ?: return insert(user.copy(id = 0L))
        // Copying the stored id aims the update at that row: id 0 for a user kept at row 7 updates
        // row 7 and returns 7.
        updateUser(user.copy(id = existing.id))
        return existing.id
    }

    @Transaction
    open suspend fun insertUsers(users: List<UserEntity>) {
        // Repeated user ids in the list end as one row holding the last entry's fields, since each
        // later entry finds the row the earlier one wrote.
        users.forEach { upsert(it) }
    }
}
