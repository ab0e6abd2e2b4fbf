/*
 * Looks up the users marked as friends whose full-text-indexed nickname matches a LIKE pattern,
 * and turns each matching row into a UserEntity. searchFriends builds one bound query and hands a
 * Callable to Room's coroutine helper, which runs it off the caller's thread and resumes the
 * continuation with the list. Inside the callable, a transaction wraps the cursor read. Column
 * positions are looked up once, and then each row is mapped field by field. The only shared state
 * is the RoomDatabase passed to the constructor, which every query and transaction call goes
 * through.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.pelbebex.core.data.db.Converters;
import app.chat.message.UserEntity;
import kotlin.coroutines.Continuation;
import kotlinx.datetime.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FriendDao extends UserFtsDao {
    /**
     * Every query and transaction in searchFriends goes through this database, so it must be open
     * and have both the users and users_fts tables.
     */
    public final RoomDatabase database;

    public FriendDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Room asks for the converter classes it has to create. The empty list means none are needed,
     * because Converters is only called through its static stringToTimestamp.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Suspends through the continuation and returns a possibly empty list, never null. The
     * nickname pattern is used as given, so the caller adds any % or _ wildcards. For example,
     * "al%" matches "Alice" and "alan" (SQLite LIKE ignores ASCII case), while "al" matches only a
     * nickname equal to "al" apart from case.
     */
    @Override
    public Object searchFriends(final String nickname,
            Continuation<? super List<UserEntity>> $completion) {
        // The subquery keeps only rows with befriend = 1. The join then keeps only friends that
        // have an entry in users_fts whose docid equals the user's _id, and the filter is applied
        // to the FTS copy of the nickname.
        final String _sql = "\n        SELECT s.* FROM (\n            SELECT * FROM users WHERE users.befriend = 1\n        ) AS s\n        INNER JOIN users_fts AS fts ON s._id = fts.docid\n        WHERE fts.nickname LIKE ?\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null nickname is bound as SQL NULL. In SQLite, NULL LIKE anything is NULL, so that
        // call returns an empty list, not all friends.
        if (nickname == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nickname);
        }
        // The signal lets coroutine cancellation be passed to Room's execute call.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Unlike the TransceiverDaoImpl readers, this read runs in a transaction, with both the
        // execute flag and the explicit begin below.
        return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<List<UserEntity>>() {
            @Override
            public List<UserEntity> call() throws Exception {
                // This explicit begin pairs with the endTransaction in the outer finally, so every
                // path that gets here closes the transaction.
                database.beginTransaction();
                try {
                    // The statement is read once here. It is released in the finally below, so
                    // each call to searchFriends needs its own acquire.
                    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                    try {
                        // Positions are found by name once, before the loop. If the users table
                        // lacks any of these columns, an exception is thrown before any row is
                        // mapped.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                        final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _cursorIndexOfAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_thumbnail");
                        final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                        final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
                        final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
                        final int _cursorIndexOfBefriend = CursorUtil.getColumnIndexOrThrow(_cursor, "befriend");
                        // getCount sizes the list to the exact number of matches, so adding to it
                        // never needs to grow it.
                        final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final UserEntity _item;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final LocalDateTime _tmpUpdatedAt;
                            final String _tmp;
                            // Nullable text columns are checked with isNull first, so a NULL stays
                            // null and is not read as a string.
                            if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfUpdateAt);
                            }
                            // Timestamps are stored as text and parsed by Converters; a NULL
                            // column hands null to the converter.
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
                            final String _tmpUsername;
                            if (_cursor.isNull(_cursorIndexOfUsername)) {
                                _tmpUsername = null;
                            } else {
                                _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                            }
                            final String _tmpNickname;
                            if (_cursor.isNull(_cursorIndexOfNickname)) {
                                _tmpNickname = null;
                            } else {
                                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_cursorIndexOfAvatar)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                            }
                            final String _tmpAvatar_thumbnail;
                            if (_cursor.isNull(_cursorIndexOfAvatarThumbnail)) {
                                _tmpAvatar_thumbnail = null;
                            } else {
                                _tmpAvatar_thumbnail = _cursor.getString(_cursorIndexOfAvatarThumbnail);
                            }
                            final String _tmpPhone;
                            if (_cursor.isNull(_cursorIndexOfPhone)) {
                                _tmpPhone = null;
                            } else {
                                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                            }
                            final String _tmpRole;
                            if (_cursor.isNull(_cursorIndexOfRole)) {
                                _tmpRole = null;
                            } else {
                                _tmpRole = _cursor.getString(_cursorIndexOfRole);
                            }
                            final boolean _tmpBlocked;
                            final int _tmp_2;
                            // Booleans are stored as integers, and any value other than 0 counts
                            // as true.
                            _tmp_2 = _cursor.getInt(_cursorIndexOfBlocked);
                            _tmpBlocked = _tmp_2 != 0;
                            final boolean _tmpBefriend;
                            final int _tmp_3;
                            // The subquery admits only befriend = 1, so this reads 1 and gives
                            // true for every row returned here.
                            _tmp_3 = _cursor.getInt(_cursorIndexOfBefriend);
                            _tmpBefriend = _tmp_3 != 0;
                            // The argument order must follow the UserEntity constructor exactly,
                            // because the arguments are matched by position, not by name.
                            _item = new UserEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpUserId,_tmpUsername,_tmpNickname,_tmpAvatar,_tmpAvatar_thumbnail,_tmpPhone,_tmpRole,_tmpBlocked,_tmpBefriend);
                            _result.add(_item);
                        }
                        // This is reached only once every row has been mapped. If an exception is
                        // thrown earlier, endTransaction finishes the transaction without marking
                        // it successful.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed and the statement released before the outer finally
                        // ends the transaction.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }
}
