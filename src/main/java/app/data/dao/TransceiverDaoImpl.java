/*
 * Reads and writes the group-member rows behind TransceiverDao through Room on coroutines. Each
 * query method acquires a RoomSQLiteQuery, binds its arguments by position, and hands a Callable
 * to CoroutinesRoom, which returns the mapped TransceiverEntity, list or null as the suspend
 * result. Writes go through the two adapters the constructor stores, each inside its own
 * transaction. TransceiverDao.upsert chains three methods here: findByGroupAndUser, then insert
 * with id 0 when no row matched, or update with the matched id. observeActiveByGroup stands apart,
 * because it keeps one bound query alive across every emission of its Flow.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.pelbebex.core.data.db.Converters;
import app.chat.message.TransceiverEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed access to the `transceivers` table. Every read maps the same nine columns into
 * TransceiverEntity in one fixed constructor order, and the three timestamps are stored as strings
 * through Converters.
 */
public final class TransceiverDaoImpl extends TransceiverDao {
    /**
     * Both stored adapters and every CoroutinesRoom call use this database. A write through insert
     * or update therefore reaches the next read and the Flow's table tracking.
     */
    public final RoomDatabase database;

    /**
     * Used by insert, and through it by upsert when no row exists for the group and user. OR ABORT
     * makes a duplicate _id fail instead of overwriting.
     */
    public final EntityInsertionAdapter<TransceiverEntity> insertAdapter;

    /**
     * Used by update, and by upsert after it copies in the id of the row it found.
     */
    public final EntityDeletionOrUpdateAdapter<TransceiverEntity> updateAdapter;

    public TransceiverDaoImpl(RoomDatabase database) {
        this.database = database;
        // The insert, update and read code must all list the nine columns in the same order,
        // because parameters are bound by position.
        this.insertAdapter = new EntityInsertionAdapter<TransceiverEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks the key. For example,
                // an entity with id 0 gets the next free rowid, such as 42, and insertAndReturnId
                // returns that value. A nonzero id is inserted as given, and OR ABORT makes a
                // clash with an existing _id fail the statement.
                return "INSERT OR ABORT INTO `transceivers` (`_id`,`update_at`,`create_at`,`user_id`,`group_id`,`display_avatar`,`display_avatar_thumbnail`,`display_name`,`leave_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Runs once per insertAndReturnId. The id must be 0 for SQLite to choose the key,
            // which is why upsert inserts transceiver.copy(id = 0L).
            @Override
            public void bind(SupportSQLiteStatement stmt, TransceiverEntity entity) {
                // Parameter 1 is _id and must stay first, to match the column list and the nullif
                // wrapper.
                stmt.bindLong(1, entity.getId());
                // Timestamps are stored as the strings Converters.timestampToString produces. A null
                // result is bound as SQL NULL, not as an empty string.
                final String _tmp = Converters.timestampToString(entity.getUpdatedAt());
                // Example: an entity with a null updatedAt binds NULL at position 2. A later read
                // passes null to stringToTimestamp for that column.
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1 = Converters.timestampToString(entity.getCreatedAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                // Each string column here has a null branch, so a null userId or groupId is stored
                // as NULL. findByGroupAndUser and findActiveByGroup cannot match such a row,
                // because their equality tests never match NULL, but findById still returns it.
                if (entity.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getUserId());
                }
                if (entity.getGroupId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getGroupId());
                }
                // The avatar, thumbnail and display-name columns take NULL as well. The isNull
                // checks in every reader turn NULL back into null, so an absent value round-trips
                // as null.
                if (entity.getDisplayAvatar() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getDisplayAvatar());
                }
                if (entity.getDisplayAvatarThumbnail() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getDisplayAvatarThumbnail());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getDisplayName());
                }
                // A NULL leave_at is what the active-member queries filter on, so an entity
                // without a leave time counts as active.
                final String _tmp_2 = Converters.timestampToString(entity.getLeaveAt());
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_2);
                }
            }
        };
        new EntityInsertionAdapter<TransceiverEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `transceivers` (`_id`,`update_at`,`create_at`,`user_id`,`group_id`,`display_avatar`,`display_avatar_thumbnail`,`display_name`,`leave_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransceiverEntity entity) {
                stmt.bindLong(1, entity.getId());
                final String _tmp = Converters.timestampToString(entity.getUpdatedAt());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1 = Converters.timestampToString(entity.getCreatedAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                if (entity.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getUserId());
                }
                if (entity.getGroupId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getGroupId());
                }
                if (entity.getDisplayAvatar() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getDisplayAvatar());
                }
                if (entity.getDisplayAvatarThumbnail() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getDisplayAvatarThumbnail());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getDisplayName());
                }
                final String _tmp_2 = Converters.timestampToString(entity.getLeaveAt());
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_2);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<TransceiverEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `transceivers` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransceiverEntity entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // Rewrites the whole row that has the entity's _id.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TransceiverEntity>(database) {
            @Override
            public String createQuery() {
                // _id is set as well as used in the WHERE clause. Both take entity.getId(), so the
                // key never changes. If no row has that id, nothing is written and no error is
                // raised.
                return "UPDATE OR ABORT `transceivers` SET `_id` = ?,`update_at` = ?,`create_at` = ?,`user_id` = ?,`group_id` = ?,`display_avatar` = ?,`display_avatar_thumbnail` = ?,`display_name` = ?,`leave_at` = ? WHERE `_id` = ?";
            }

            // Binds ten parameters: nine SET values in the same order as the insert, then the key
            // again for the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt, TransceiverEntity entity) {
                // Through upsert, this id is the one findByGroupAndUser returned, so the existing
                // row is rewritten in place and its rowid is kept.
                stmt.bindLong(1, entity.getId());
                final String _tmp = Converters.timestampToString(entity.getUpdatedAt());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1 = Converters.timestampToString(entity.getCreatedAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                // A new userId or groupId here moves the row to another pair. A later upsert for
                // the old pair then finds no row and inserts a new one.
                if (entity.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getUserId());
                }
                if (entity.getGroupId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getGroupId());
                }
                if (entity.getDisplayAvatar() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getDisplayAvatar());
                }
                if (entity.getDisplayAvatarThumbnail() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getDisplayAvatarThumbnail());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getDisplayName());
                }
                // Binding a leaveAt value marks the member as having left. The row drops out of
                // findActiveByGroup and out of the next observeActiveByGroup emission, while
                // findByGroupAndUser and findById still return it.
                final String _tmp_2 = Converters.timestampToString(entity.getLeaveAt());
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_2);
                }
                // Parameter 10 is the WHERE key and always holds the same value as parameter 1.
                stmt.bindLong(10, entity.getId());
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM transceivers WHERE group_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM transceivers";
                return _query;
            }
        };
    }

    /**
     * No converter classes are registered with Room here; Converters is called directly in the
     * bind and read code.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns the first row for the group and user pair, or null if there is none. The query has
     * no ORDER BY, so when several rows match, which one comes back is not fixed.
     */
    @Override
    public Object findByGroupAndUser(final String groupId, final String userId,
            Continuation<? super TransceiverEntity> $completion) {
        final String _sql = "SELECT * FROM transceivers WHERE group_id = ? AND user_id = ?";
        // The 2 is the number of placeholders. acquire takes a pooled query object, which the
        // callable's finally hands back with release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Arguments are bound by 1-based index in placeholder order: groupId first, then userId.
        int _argIndex = 1;
        // A null argument binds SQL NULL. `group_id = NULL` never matches, so a null groupId or
        // userId always yields null.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        // The second placeholder takes index 2. Adding a placeholder means raising the count
        // passed to acquire as well.
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // Lets cancelling the calling coroutine abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: a single SELECT needs no transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<TransceiverEntity>() {
            @Override
            public TransceiverEntity call() throws Exception {
                // false leaves the cursor uncopied, so rows are read in place until the finally
                // closes it.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per query. If the result lacks a
                    // column, this throws before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    // Lookups go by column name, so the column order of SELECT * does not affect
                    // mapping. Only the names must exist.
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");
                    final int _cursorIndexOfDisplayAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar_thumbnail");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
                    final int _cursorIndexOfLeaveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "leave_at");
                    // Assigned exactly once in one of the two branches, so the callable returns
                    // either a mapped row or null.
                    final TransceiverEntity _result;
                    // An empty result leaves the cursor unable to move, and the method returns
                    // null.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        // _id is read directly as a long, with no null branch, unlike the other
                        // eight columns.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final LocalDateTime _tmpUpdatedAt;
                        final String _tmp;
                        // A timestamp goes from raw string to LocalDateTime in two steps, so
                        // getString is called only on a non-NULL cell.
                        if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUpdateAt);
                        }
                        // A NULL column reaches Converters.stringToTimestamp as null rather than as a
                        // string.
                        _tmpUpdatedAt = Converters.stringToTimestamp(_tmp);
                        final LocalDateTime _tmpCreatedAt;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfCreateAt);
                        }
                        _tmpCreatedAt = Converters.stringToTimestamp(_tmp_1);
                        final String _tmpUserId;
                        // Text columns skip Converters. A NULL cell becomes null, and any other
                        // cell is read with getString.
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final String _tmpGroupId;
                        if (_cursor.isNull(_cursorIndexOfGroupId)) {
                            _tmpGroupId = null;
                        } else {
                            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        }
                        final String _tmpDisplay_avatar;
                        if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
                            _tmpDisplay_avatar = null;
                        } else {
                            _tmpDisplay_avatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
                        }
                        final String _tmpDisplay_avatar_thumbnail;
                        if (_cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail)) {
                            _tmpDisplay_avatar_thumbnail = null;
                        } else {
                            _tmpDisplay_avatar_thumbnail = _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);
                        }
                        final String _tmpDisplay_name;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplay_name = null;
                        } else {
                            _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final LocalDateTime _tmpLeaveAt;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLeaveAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfLeaveAt);
                        }
                        _tmpLeaveAt = Converters.stringToTimestamp(_tmp_2);
                        // The arguments follow TransceiverEntity's constructor order. Swapping two
                        // String arguments, such as userId and groupId, still compiles but
                        // exchanges the fields.
                        _result = new TransceiverEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpUserId,_tmpGroupId,_tmpDisplay_avatar,_tmpDisplay_avatar_thumbnail,_tmpDisplay_name,_tmpLeaveAt);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor closes before the query object goes back to the pool, and both
                    // steps run even when mapping throws.
                    _cursor.close();
                    // Once released, the query object must not be used again. Each call to this
                    // method acquires a new one.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Looks up one row by primary key and returns null when the id is absent. The id is bound as a
     * long, so 0 and negative values are queried as they are.
     */
    @Override
    public Object findById(final long id, Continuation<? super TransceiverEntity> $completion) {
        final String _sql = "SELECT * FROM transceivers WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Example: findById(42) binds 42 and returns the row with _id 42, or null. Passing the id
        // that insert returned finds the row just written.
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<TransceiverEntity>() {
            @Override
            public TransceiverEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The mapping below repeats findByGroupAndUser column for column. A new column
                    // has to be added here, in the other readers and in both adapters.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");
                    final int _cursorIndexOfDisplayAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar_thumbnail");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
                    final int _cursorIndexOfLeaveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "leave_at");
                    final TransceiverEntity _result;
                    // Only the first row is mapped. On an empty result moveToFirst fails and the
                    // method returns null.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final LocalDateTime _tmpUpdatedAt;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUpdateAt);
                        }
                        _tmpUpdatedAt = Converters.stringToTimestamp(_tmp);
                        final LocalDateTime _tmpCreatedAt;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfCreateAt);
                        }
                        _tmpCreatedAt = Converters.stringToTimestamp(_tmp_1);
                        final String _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final String _tmpGroupId;
                        if (_cursor.isNull(_cursorIndexOfGroupId)) {
                            _tmpGroupId = null;
                        } else {
                            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        }
                        final String _tmpDisplay_avatar;
                        if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
                            _tmpDisplay_avatar = null;
                        } else {
                            _tmpDisplay_avatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
                        }
                        final String _tmpDisplay_avatar_thumbnail;
                        if (_cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail)) {
                            _tmpDisplay_avatar_thumbnail = null;
                        } else {
                            _tmpDisplay_avatar_thumbnail = _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);
                        }
                        final String _tmpDisplay_name;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplay_name = null;
                        } else {
                            _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final LocalDateTime _tmpLeaveAt;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLeaveAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfLeaveAt);
                        }
                        // leave_at is read like the other timestamps, so a member that has left
                        // comes back from findById with a non-null leaveAt.
                        _tmpLeaveAt = Converters.stringToTimestamp(_tmp_2);
                        _result = new TransceiverEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpUserId,_tmpGroupId,_tmpDisplay_avatar,_tmpDisplay_avatar_thumbnail,_tmpDisplay_name,_tmpLeaveAt);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Same cleanup order as findByGroupAndUser: close the cursor, then release the
                    // query.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Active means leave_at IS NULL. Returns an empty list, never null, when nothing matches,
     * including when groupId is null.
     */
    @Override
    public Object findActiveByGroup(final String groupId,
            Continuation<? super List<TransceiverEntity>> $completion) {
        // Members whose leave_at holds a value are left out. An update that sets leaveAt is how a
        // member drops out of this list.
        final String _sql = "SELECT * FROM transceivers WHERE group_id = ? AND leave_at IS NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<TransceiverEntity>>() {
            @Override
            public List<TransceiverEntity> call() throws Exception {
                // No transaction wraps this read, unlike observeActiveByGroup.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");
                    final int _cursorIndexOfDisplayAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar_thumbnail");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
                    final int _cursorIndexOfLeaveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "leave_at");
                    // getCount sizes the list up front, so it grows without reallocating.
                    final List<TransceiverEntity> _result = new ArrayList<TransceiverEntity>(_cursor.getCount());
                    // moveToNext starts before the first row, so an empty result skips the loop
                    // and returns the empty list. Three active members give three passes and a
                    // list of size 3.
                    while (_cursor.moveToNext()) {
                        final TransceiverEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final LocalDateTime _tmpUpdatedAt;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUpdateAt);
                        }
                        _tmpUpdatedAt = Converters.stringToTimestamp(_tmp);
                        final LocalDateTime _tmpCreatedAt;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfCreateAt);
                        }
                        _tmpCreatedAt = Converters.stringToTimestamp(_tmp_1);
                        final String _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final String _tmpGroupId;
                        if (_cursor.isNull(_cursorIndexOfGroupId)) {
                            _tmpGroupId = null;
                        } else {
                            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        }
                        final String _tmpDisplay_avatar;
                        if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
                            _tmpDisplay_avatar = null;
                        } else {
                            _tmpDisplay_avatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
                        }
                        final String _tmpDisplay_avatar_thumbnail;
                        if (_cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail)) {
                            _tmpDisplay_avatar_thumbnail = null;
                        } else {
                            _tmpDisplay_avatar_thumbnail = _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);
                        }
                        final String _tmpDisplay_name;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplay_name = null;
                        } else {
                            _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final LocalDateTime _tmpLeaveAt;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLeaveAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfLeaveAt);
                        }
                        _tmpLeaveAt = Converters.stringToTimestamp(_tmp_2);
                        _item = new TransceiverEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpUserId,_tmpGroupId,_tmpDisplay_avatar,_tmpDisplay_avatar_thumbnail,_tmpDisplay_name,_tmpLeaveAt);
                        // Rows are added in cursor order. The SQL has no ORDER BY, so the order is
                        // whatever SQLite returns.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The list is returned after this finally runs, and it stays valid because
                    // every row was copied into an entity first.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow that re-runs the query whenever Room reports a change to the `transceivers`
     * table. Each emission is a fresh list.
     */
    @Override
    public Flow<List<TransceiverEntity>> observeActiveByGroup(final String groupId) {
        // The same filter as findActiveByGroup, so the one-shot and observed results agree.
        final String _sql = "SELECT * FROM transceivers WHERE group_id = ? AND leave_at IS NULL";
        // Acquired once and reused for every emission. For that reason it is released in finalize,
        // not in the per-query finally blocks.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null groupId binds NULL. group_id = ? never matches NULL, so every emission of that
        // Flow is an empty list.
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        // true runs each re-query inside a transaction. The table name array is what triggers
        // re-emission, so it must name every table the SQL reads.
        return CoroutinesRoom.createFlow(database, true, new String[]{"transceivers"}, new Callable<List<TransceiverEntity>>() {
            @Override
            public List<TransceiverEntity> call() throws Exception {
                // Wrapping the read in a transaction keeps the row count and the rows read through
                // the cursor from one consistent state of the table.
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                    try {
                        // Column positions are looked up again on each re-run, because each run
                        // opens a fresh cursor.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                        final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");
                        final int _cursorIndexOfDisplayAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar_thumbnail");
                        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
                        final int _cursorIndexOfLeaveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "leave_at");
                        final List<TransceiverEntity> _result = new ArrayList<TransceiverEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final TransceiverEntity _item;
                            final long _tmpId;
                            // Every emission builds new entities from the current rows and does
                            // not reuse objects from the previous list.
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final LocalDateTime _tmpUpdatedAt;
                            final String _tmp;
                            if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfUpdateAt);
                            }
                            _tmpUpdatedAt = Converters.stringToTimestamp(_tmp);
                            final LocalDateTime _tmpCreatedAt;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfCreateAt);
                            }
                            _tmpCreatedAt = Converters.stringToTimestamp(_tmp_1);
                            final String _tmpUserId;
                            if (_cursor.isNull(_cursorIndexOfUserId)) {
                                _tmpUserId = null;
                            } else {
                                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                            }
                            final String _tmpGroupId;
                            if (_cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                            }
                            final String _tmpDisplay_avatar;
                            if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
                                _tmpDisplay_avatar = null;
                            } else {
                                _tmpDisplay_avatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
                            }
                            final String _tmpDisplay_avatar_thumbnail;
                            if (_cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail)) {
                                _tmpDisplay_avatar_thumbnail = null;
                            } else {
                                _tmpDisplay_avatar_thumbnail = _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);
                            }
                            final String _tmpDisplay_name;
                            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                                _tmpDisplay_name = null;
                            } else {
                                _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
                            }
                            final LocalDateTime _tmpLeaveAt;
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfLeaveAt)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfLeaveAt);
                            }
                            // As in the one-shot readers, a non-null leave_at would make leaveAt
                            // non-null. The WHERE clause keeps such rows out, so every entity here
                            // has a null leaveAt.
                            _tmpLeaveAt = Converters.stringToTimestamp(_tmp_2);
                            _item = new TransceiverEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpUserId,_tmpGroupId,_tmpDisplay_avatar,_tmpDisplay_avatar_thumbnail,_tmpDisplay_name,_tmpLeaveAt);
                            _result.add(_item);
                        }
                        // Marked successful only after every row is mapped. If mapping throws,
                        // endTransaction rolls back and the Flow receives the exception.
                        database.setTransactionSuccessful();
                        // Returned before the finally blocks run: the cursor closes, then
                        // endTransaction commits.
                        return _result;
                    } finally {
                        // Closed before endTransaction, so the cursor is never read outside the
                        // transaction it was opened in.
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            // The statement can only go back to the pool when the callable itself is collected,
            // because later emissions still need it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the row id of the new row. An entity with id 0 gets a fresh id; a nonzero id that
     * already exists makes the call throw and leaves the table unchanged.
     */
    @Override
    public Object insert(final TransceiverEntity transceiver, Continuation<? super Long> $completion) {
        // true sends the call through Room's write path. upsert reaches this with id 0, and the
        // fresh rowid it gets back is what upsert returns.
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The insert is kept only if setTransactionSuccessful runs. Any exception before
                // it rolls the insert back in endTransaction.
                database.beginTransaction();
                try {
                    // Example: with the largest stored _id at 41, inserting an entity with id 0
                    // returns 42.
                    final long _result = insertAdapter.insertAndReturnId(transceiver);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    // Runs on success as well. It commits when setTransactionSuccessful was
                    // reached and rolls back otherwise.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Matches by _id only. The affected-row count is discarded, so updating an id that is not
     * stored completes without error and without effect.
     */
    @Override
    public Object update(final TransceiverEntity transceiver, Continuation<? super Unit> $completion) {
        // Runs in a write transaction. upsert calls this only after findByGroupAndUser returned a
        // row, so the id it passes belonged to a stored row at lookup time.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // handle binds the entity into the UPDATE statement and runs it once.
                    updateAdapter.handle(transceiver);
                    // Reached only if handle did not throw. An ABORT raised by a constraint on the
                    // new values skips this step, and the transaction rolls back.
                    database.setTransactionSuccessful();
                    // update returns Unit to its Kotlin callers, so the callable hands back
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                } finally {
                    // Closes the write transaction on every path, so a failed update leaves no
                    // open transaction on the database.
                    database.endTransaction();
                }
            }
        }, $completion);
    }
}
