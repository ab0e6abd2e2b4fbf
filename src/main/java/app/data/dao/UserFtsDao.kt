/*
 * Searches befriended users by nickname through the users_fts full-text table.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import app.chat.message.UserEntity

/**
 * Full-text search over users (users_fts).
 */
@Dao
abstract class UserFtsDao {
    /**
     * Only rows with befriend = 1 are joined to users_fts by docid, and LIKE matches the whole
     * nickname unless the caller adds % wildcards.
     */
    @Query(
        """
        SELECT s.* FROM (
            SELECT * FROM users WHERE users.befriend = 1
        ) AS s
        INNER JOIN users_fts AS fts ON s._id = fts.docid
        WHERE fts.nickname LIKE :nickname
        """
    )
    abstract suspend fun searchFriends(nickname: String): List<UserEntity>
}
