/*
 * Runs the session-table queries on coroutines by handing each statement to CoroutinesRoom as a
 * Callable. replace runs the parent's deleteAll-then-insert body inside
 * RoomDatabaseKt.withTransaction, so both writes share one transaction. Writes bind SessionEntity
 * fields by position into a prepared insert, and Converters turns the three timestamps into
 * strings. getSession and observeSessions read the first row through one shared cursor mapper. The
 * constructor builds the insert adapter and the shared delete statement, which insert and
 * deleteAll reuse on every call.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.message.SessionEntity;
import app.pelbebex.core.data.db.Converters;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.LocalDateTime;

/**
 * Implements SessionDao over the session table, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDaoImpl extends SessionDao {
    // Every adapter, shared statement and CoroutinesRoom call in this class is bound to this
    // database, so they all share its transactions.
    public final RoomDatabase __db;

    // Holds one INSERT OR REPLACE. insertAndReturnId binds an entity into it and returns the rowid
    // of the written row.
    public final EntityInsertionAdapter<SessionEntity> __insertionAdapterOfSessionEntity;

    // Acquired and released around each deleteAll call, so the same DELETE is reused instead of
    // built again.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SessionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSessionEntity = new EntityInsertionAdapter<SessionEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif makes an id of 0 NULL, and SQLite then picks the next rowid. A nonzero id
                // that already exists has its row replaced instead of failing. For example,
                // inserting id 5 over a stored row 5 returns 5. A direct insert with id 0 adds a
                // row next to any existing one, so only replace keeps the table to one row.
                return "INSERT OR REPLACE INTO `session` (`_id`,`update_at`,`create_at`,`user_id`,`phone`,`access_token`,`refresh_token`,`expires_in`,`token_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SessionEntity entity) {
                // Parameters 1 to 9 follow the column order of the INSERT. Moving a binding
                // without moving its column stores the value under the wrong name.
                statement.bindLong(1, entity.getId());
                // Each timestamp goes through Converters, and a null result binds SQL NULL. The
                // cursor mapper then hands null back to stringToTimestamp for that column.
                final String _tmp = Converters.timestampToString(entity.getUpdatedAt());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                final String _tmp_1 = Converters.timestampToString(entity.getCreatedAt());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
                // The four string fields are bound with bindString and no null branch, unlike the
                // timestamps.
                statement.bindString(4, entity.getUserId());
                statement.bindString(5, entity.getPhone());
                statement.bindString(6, entity.getAccessToken());
                statement.bindString(7, entity.getRefreshToken());
                // The expiry time goes into the column named expires_in, and the cursor mapper
                // reads that column back into expiresAt.
                final String _tmp_2 = Converters.timestampToString(entity.getExpiresAt());
                if (_tmp_2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_2);
                }
                statement.bindString(9, entity.getTokenType());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM session";
                return _query;
            }
        };
    }

    // Returns no converter classes, because the timestamp conversion calls Converters statically
    // in bind and in the cursor mapper.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final SessionEntity session, final Continuation<? super Long> $completion) {
        // Goes through Room's write path (true) and wraps the single insert in its own
        // transaction. When replace calls it, this transaction runs inside the one that
        // withTransaction opened.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // If this throws, setTransactionSuccessful is skipped and endTransaction rolls
                    // the insert back.
                    final Long _result = __insertionAdapterOfSessionEntity.insertAndReturnId(session);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object replace(final SessionEntity session, final Continuation<? super Unit> $completion) {
        // SessionDaoImpl.super.replace runs the Kotlin body with the continuation that
        // withTransaction supplies. If insert throws, the exception leaves withTransaction and the
        // delete is undone with it, so a failed replace does not leave the table empty.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> SessionDaoImpl.super.replace(session, __cont), $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // acquire hands out the shared DELETE, and the outer finally returns it with
                // release whether or not the delete succeeds.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // The deleted-row count is discarded, so clearing an empty table completes
                        // normally.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getSession(final Continuation<? super SessionEntity> $completion) {
        final String _sql = "SELECT * FROM session LIMIT 1";
        // Acquired with 0 arguments because the SQL has no placeholders. It is released in the
        // callable's finally after one use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SessionEntity>() {
            @Override
            public SessionEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final SessionEntity _result;
                    // With no row, moveToFirst fails and the call returns null.
                    if (_cursor.moveToFirst()) {
                        _result = __entityCursorConverter_appChatMessageSessionEntity(_cursor);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<SessionEntity> observeSessions() {
        final String _sql = "SELECT * FROM session LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room re-runs the callable after each committed write to the session table, so replace
        // and deleteAll both lead to a new emission. An empty table emits null.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"session"}, new Callable<SessionEntity>() {
            @Override
            public SessionEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final SessionEntity _result;
                    if (_cursor.moveToFirst()) {
                        _result = __entityCursorConverter_appChatMessageSessionEntity(_cursor);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor closes here, because every re-run reuses the statement. The
                    // statement is released once, in finalize.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Column positions are looked up by name on each call, and a missing column throws. The
    // constructor arguments follow SessionEntity's order: update_at maps to updatedAt, create_at
    // to createdAt and expires_in to expiresAt.
    private SessionEntity __entityCursorConverter_appChatMessageSessionEntity(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "update_at");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "create_at");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
        final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
        final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(cursor, "access_token");
        final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_token");
        final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(cursor, "expires_in");
        final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(cursor, "token_type");
        // _id is read straight as a long with no null branch. Only the three timestamp columns are
        // checked with isNull.
        final long _tmpId = cursor.getLong(_cursorIndexOfId);
        final LocalDateTime _tmpUpdatedAt = Converters.stringToTimestamp(cursor.isNull(_cursorIndexOfUpdatedAt) ? null : cursor.getString(_cursorIndexOfUpdatedAt));
        final LocalDateTime _tmpCreatedAt = Converters.stringToTimestamp(cursor.isNull(_cursorIndexOfCreatedAt) ? null : cursor.getString(_cursorIndexOfCreatedAt));
        final String _tmpUserId = cursor.getString(_cursorIndexOfUserId);
        final String _tmpPhone = cursor.getString(_cursorIndexOfPhone);
        final String _tmpAccessToken = cursor.getString(_cursorIndexOfAccessToken);
        final String _tmpRefreshToken = cursor.getString(_cursorIndexOfRefreshToken);
        final LocalDateTime _tmpExpiresAt = Converters.stringToTimestamp(cursor.isNull(_cursorIndexOfExpiresAt) ? null : cursor.getString(_cursorIndexOfExpiresAt));
        final String _tmpTokenType = cursor.getString(_cursorIndexOfTokenType);
        return new SessionEntity(_tmpId, _tmpUpdatedAt, _tmpCreatedAt, _tmpUserId, _tmpPhone, _tmpAccessToken, _tmpRefreshToken, _tmpExpiresAt, _tmpTokenType);
    }
}
