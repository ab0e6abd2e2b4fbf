/*
 * Implements the group title search with one MATCH query run on Room's background executor,
 * mapping each joined row to a GroupEntity; it opens no transaction because only groups columns
 * are read.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.chat.message.GroupEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Searches groups through the `group_fts` full-text table. The join relies on each fts docid
 * equalling the matching groups._id.
 */
public final class GroupFtsDaoImpl extends GroupFtsDao {
    public final RoomDatabase __db;

    public GroupFtsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object search(final String query, final Continuation<? super List<GroupEntity>> $completion) {
        final String _sql = "SELECT groups.* FROM groups INNER JOIN group_fts ON groups._id = group_fts.docid WHERE group_fts MATCH ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The argument is FTS query syntax, not a literal: a term such as team* matches by prefix,
        // and a malformed expression makes SQLite throw when the query runs.
        _statement.bindString(1, query);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false means no transaction; the cancellation signal lets a cancelled coroutine
        // stop the query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GroupEntity>>() {
            @Override
            public List<GroupEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<GroupEntity> _result = new ArrayList<GroupEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(EntityCursorConverters.readGroup(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released after a single run, since each search call acquires its own pooled
                    // statement.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
