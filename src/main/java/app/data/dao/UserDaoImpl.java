/*
 * Runs the UserDao queries and writes against the users table through Room. Write adapters and a
 * shared delete statement are built once in the constructor. Insert, updateUser and deleteAll each
 * run in their own transaction, while upsert and insertUsers run the UserDao bodies inside
 * withTransaction. One-shot reads bind a pooled statement, read the cursor on Room's executor and
 * release the statement at once. The Flow methods instead keep their statement for the Flow's
 * lifetime and re-run it on each change to users.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.message.UserEntity;
import app.pelbebex.core.data.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements UserDao over the users table, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl extends UserDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

    public final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

    // Built once and reused by every deleteAll call, so each acquire must be matched by a release.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, which is how the id-0 copy from
                // UserDao.upsert reaches the table without a fixed id; OR ABORT makes a constraint
                // failure throw and undo this statement.
                return "INSERT OR ABORT INTO `users` (`_id`,`update_at`,`create_at`,`user_id`,`username`,`nickname`,`avatar`,`avatar_thumbnail`,`phone`,`role`,`blocked`,`befriend`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserEntity entity) {
                bindUser(statement, entity);
            }
        };
        this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column, _id included, is rewritten on the row matched by the thirteenth
                // placeholder; an id that matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `users` SET `_id` = ?,`update_at` = ?,`create_at` = ?,`user_id` = ?,`username` = ?,`nickname` = ?,`avatar` = ?,`avatar_thumbnail` = ?,`phone` = ?,`role` = ?,`blocked` = ?,`befriend` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserEntity entity) {
                bindUser(statement, entity);
                // bindUser fills positions 1 to 12, so the WHERE key goes at 13; it is the same id
                // bound to _id at 1, so the key column keeps its value.
                statement.bindLong(13, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM users";
                return _query;
            }
        };
    }

    // Binds the twelve columns in table order to positions 1 to 12.
    private static void bindUser(SupportSQLiteStatement statement, UserEntity entity) {
        statement.bindLong(1, entity.getId());
        // bindString cannot take null, so a timestamp the converter turns into null is stored as
        // SQL NULL instead.
        final String _tmp = Converters.timestampToString(entity.getUpdateAt());
        if (_tmp == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, _tmp);
        }
        final String _tmp_1 = Converters.timestampToString(entity.getCreateAt());
        if (_tmp_1 == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, _tmp_1);
        }
        // These string columns are bound with no null check, so a null from any of these getters
        // makes the bind throw.
        statement.bindString(4, entity.getUserId());
        statement.bindString(5, entity.getUsername());
        statement.bindString(6, entity.getNickname());
        statement.bindString(7, entity.getAvatar());
        statement.bindString(8, entity.getAvatarThumbnail());
        statement.bindString(9, entity.getPhone());
        statement.bindString(10, entity.getRole());
        // Booleans are stored as 1 or 0, which is what the befriend = 1 filters in the queries
        // match.
        statement.bindLong(11, entity.getBlocked() ? 1 : 0);
        statement.bindLong(12, entity.getBefriend() ? 1 : 0);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final UserEntity user, final Continuation<? super Long> $completion) {
        // true runs the callable on Room's transaction executor; since endTransaction without
        // setTransactionSuccessful rolls back, an insert that throws leaves no row behind.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final Long _result = __insertionAdapterOfUserEntity.insertAndReturnId(user);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateUser(final UserEntity user, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfUserEntity.handle(user);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object upsert(final UserEntity user, final Continuation<? super Long> $completion) {
        // withTransaction keeps the lookup and the following insert or update of UserDao.upsert in
        // one transaction, so they commit or roll back together; the inner transactions of insert
        // and updateUser nest inside it.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserDaoImpl.super.upsert(user, __cont), $completion);
    }

    @Override
    public Object insertUsers(final List<UserEntity> users, final Continuation<? super Unit> $completion) {
        // Every upsert of the list joins this one transaction, so a failure on any entry rolls
        // back the rows written for earlier entries too.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserDaoImpl.super.insertUsers(users, __cont), $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction and released in the outer
                // finally, so it returns to reuse even when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                try {
                    __db.beginTransaction();
                    try {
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
    public Object getUserById(final String userId, final Continuation<? super UserEntity> $completion) {
        final String _sql = "SELECT * FROM users WHERE user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, userId);
        // The cancellation signal lets Room stop the running query when the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserEntity>() {
            @Override
            public UserEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Only the first matching row is read; no match returns null.
                    return _cursor.moveToFirst() ? EntityCursorConverters.readUser(_cursor) : null;
                } finally {
                    _cursor.close();
                    // A one-shot query releases its statement as soon as the cursor is closed,
                    // unlike the Flows below, which reuse theirs.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getContacts(final Continuation<? super List<UserEntity>> $completion) {
        final String _sql = "SELECT * FROM users WHERE befriend = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserEntity>>() {
            @Override
            public List<UserEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getCount pre-sizes the list; no matching rows give an empty list, never
                    // null.
                    final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(EntityCursorConverters.readUser(_cursor));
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
    public Object getContactsByUser(final String userId, final Continuation<? super List<UserEntity>> $completion) {
        // Befriended rows whose user_id equals the argument are left out: contacts u1 and u2 with
        // userId u2 give just u1.
        final String _sql = "SELECT * FROM users WHERE befriend = 1 AND user_id != ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserEntity>>() {
            @Override
            public List<UserEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(EntityCursorConverters.readUser(_cursor));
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
    public Flow<UserEntity> observeUser(final String userId) {
        final String _sql = "SELECT * FROM users WHERE user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, userId);
        // The table list tells Room which changes re-run the callable; each write to users makes
        // this Flow query again and emit the row or null.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"users"}, new Callable<UserEntity>() {
            @Override
            public UserEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return _cursor.moveToFirst() ? EntityCursorConverters.readUser(_cursor) : null;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The same bound statement serves every re-run, so it is released only when the
                // callable is finalized, not in the finally above.
                _statement.release();
            }
        });
    }

    @Override
    public Flow<List<UserEntity>> observeUsers() {
        // Each call acquires a fresh statement, which the returned Flow owns from then on.
        return observeUserList(RoomSQLiteQuery.acquire("SELECT * FROM users", 0));
    }

    @Override
    public Flow<List<UserEntity>> observeContacts() {
        return observeUserList(RoomSQLiteQuery.acquire("SELECT * FROM users WHERE befriend = 1", 0));
    }

    @Override
    public Flow<List<UserEntity>> observeContactsByUser(final String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE befriend = 1 AND user_id != ?", 1);
        // The argument is bound once here; every later re-run of the Flow reuses this binding.
        _statement.bindString(1, userId);
        return observeUserList(_statement);
    }

    // Re-runs the bound statement whenever the users table changes.
    private Flow<List<UserEntity>> observeUserList(final RoomSQLiteQuery _statement) {
        return CoroutinesRoom.createFlow(__db, false, new String[]{"users"}, new Callable<List<UserEntity>>() {
            @Override
            public List<UserEntity> call() throws Exception {
                // Room calls this on every change to users, rebuilding the whole list from a fresh
                // cursor each time.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(EntityCursorConverters.readUser(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
