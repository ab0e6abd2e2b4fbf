/*
 * Declares the Room queries for the single-row session table. replace combines two of them:
 * deleteAll clears the table, then insert writes the new session.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.chat.message.SessionEntity
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in session: the session table holds at most one row.
 */
@Dao
abstract class SessionDao {
    @Query("SELECT * FROM session LIMIT 1")
    abstract suspend fun getSession(): SessionEntity?

    @Query("SELECT * FROM session LIMIT 1")
    abstract fun observeSessions(): Flow<SessionEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(session: SessionEntity): Long

    @Query("DELETE FROM session")
    abstract suspend fun deleteAll()

    /**
     * Deleting before inserting keeps one row, whatever id the new session carries.
     */
    @Transaction
    open suspend fun replace(session: SessionEntity) {
        deleteAll()
        insert(session)
    }
}
