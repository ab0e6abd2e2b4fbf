/*
 * Declares one suspending query that returns the group rows whose group_fts document matches an
 * FTS query, joined by docid.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import app.chat.message.GroupEntity

/**
 * Full-text search over group titles (group_fts).
 */
@Dao
abstract class GroupFtsDao {
    @Query("SELECT groups.* FROM groups INNER JOIN group_fts ON groups._id = group_fts.docid WHERE group_fts MATCH :query")
    abstract suspend fun search(query: String): List<GroupEntity>
}
