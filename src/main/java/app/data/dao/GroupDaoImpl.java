/*
 * Room-style data access for the groups table. The constructor builds a RoomDatabase-bound insert
 * adapter, delete adapter, update adapter and shared DELETE statement once, and the write methods
 * reuse them. Suspending methods other than upsert hand a Callable to CoroutinesRoom.execute,
 * which runs it off the caller's thread and resumes the coroutine with its result; writes commit
 * only once setTransactionSuccessful is reached. Observing methods return Flows from
 * CoroutinesRoom.createFlow, which reruns the Callable whenever a listed table changes, so their
 * pooled statements are held until the Callable is finalized. Relation reads load the group rows
 * first and then look up related messages and transceivers inside the same transaction.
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

import app.chat.message.GroupEntity;
import app.chat.message.MessageEntity;
import app.chat.message.TransceiverEntity;
import app.pelbebex.core.data.db.Converters;
import app.pelbebex.core.data.db.entity.GroupWithLatestMessageAndTransceiverEntity;
import app.pelbebex.core.data.db.entity.GroupWithTransceiversEntity;
import app.pelbebex.core.data.db.entity.MessageWithTransceiverEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements GroupDao over the groups table, in the form Room generates. The relation queries
 * read the related messages and transceivers inside the same transaction as the groups.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDaoImpl extends GroupDao {
    // The adapters, the shared statement and every query and transaction in this class are opened
    // on this database.
    public final RoomDatabase __db;

    // Inserts through INSERT OR ABORT, so a clash on the primary key or a unique column aborts the
    // statement and throws instead of replacing the existing row.
    public final EntityInsertionAdapter<GroupEntity> __insertionAdapterOfGroupEntity;

    // Matches on _id alone, so getId is the only field of the passed entity that affects which row
    // goes.
    public final EntityDeletionOrUpdateAdapter<GroupEntity> __deletionAdapterOfGroupEntity;

    // Rewrites all seventeen columns of the row matched by _id; because position 1 binds the same
    // id as the WHERE key, _id keeps its current value.
    public final EntityDeletionOrUpdateAdapter<GroupEntity> __updateAdapterOfGroupEntity;

    // Compiled once and reused by deleteAll; every acquire must be paired with a release, or later
    // calls cannot reuse the cached statement.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public GroupDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid, for
                // example 42, which insertAndReturnId then returns; a nonzero id such as 5 is
                // inserted as given and aborts if _id 5 already exists.
                return "INSERT OR ABORT INTO `groups` (`_id`,`update_at`,`create_at`,`group_id`,`group_type`,`title`,`avatar`,`wallpaper`,`latest_message_id`,`last_viewed_message_id`,`last_read_message_id`,`draft_message`,`muted`,`unread_message_count`,`member_count`,`local_delete_timestamp`,`hidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GroupEntity entity) {
                // bindGroup is shared with the update adapter, so a column added to either SQL
                // string must also be bound there at the matching position.
                bindGroup(statement, entity);
            }
        };
        this.__deletionAdapterOfGroupEntity = new EntityDeletionOrUpdateAdapter<GroupEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `groups` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GroupEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__updateAdapterOfGroupEntity = new EntityDeletionOrUpdateAdapter<GroupEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `groups` SET `_id` = ?,`update_at` = ?,`create_at` = ?,`group_id` = ?,`group_type` = ?,`title` = ?,`avatar` = ?,`wallpaper` = ?,`latest_message_id` = ?,`last_viewed_message_id` = ?,`last_read_message_id` = ?,`draft_message` = ?,`muted` = ?,`unread_message_count` = ?,`member_count` = ?,`local_delete_timestamp` = ?,`hidden` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GroupEntity entity) {
                bindGroup(statement, entity);
                // The WHERE placeholder is the 18th, after the seventeen SET values that bindGroup
                // fills.
                statement.bindLong(18, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM groups";
                return _query;
            }
        };
    }

    // Binds the seventeen columns in table order to positions 1 to 17.
    private static void bindGroup(SupportSQLiteStatement statement, GroupEntity entity) {
        // The id is bound as given; only the INSERT text wraps it in nullif, so an update with id
        // 0 targets _id 0.
        statement.bindLong(1, entity.getId());
        // Timestamps are stored as the converter's string form; when the converter returns null
        // the column gets SQL NULL, as do the group type at 5 and the delete timestamp at 16.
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
        // Unlike the converted columns, these strings have no null branch, so the entity's values
        // are bound straight through.
        statement.bindString(4, entity.getGroupId());
        final String _tmp_2 = Converters.groupTypeToString(entity.getGroupType());
        if (_tmp_2 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, _tmp_2);
        }
        statement.bindString(6, entity.getTitle());
        statement.bindString(7, entity.getAvatar());
        statement.bindString(8, entity.getWallpaper());
        statement.bindString(9, entity.getLatestMessageId());
        statement.bindString(10, entity.getLastViewedMessageId());
        statement.bindString(11, entity.getLastReadMessageId());
        statement.bindString(12, entity.getDraftMessage());
        // Booleans are stored as 1 or 0; hidden, at 17, is what the visible-groups query filters
        // on with hidden = 0.
        statement.bindLong(13, entity.getMuted() ? 1 : 0);
        statement.bindLong(14, entity.getUnreadMessageCount());
        statement.bindLong(15, entity.getMemberCount());
        final String _tmp_3 = Converters.timestampToString(entity.getLocalDeleteTimestamp());
        if (_tmp_3 == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, _tmp_3);
        }
        statement.bindLong(17, entity.isHidden() ? 1 : 0);
    }

    // Converters is only called through static methods, so this DAO needs no converter instance
    // supplied.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final GroupEntity group, final Continuation<? super Long> $completion) {
        // Passing true selects Room's transaction executor; the explicit transaction still decides
        // the outcome, because an exception skips setTransactionSuccessful and endTransaction then
        // rolls the insert back.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final Long _result = __insertionAdapterOfGroupEntity.insertAndReturnId(group);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final GroupEntity group, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The changed-row count from handle is dropped, so updating a group whose _id
                    // has no row changes nothing and raises no error.
                    __updateAdapterOfGroupEntity.handle(group);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final GroupEntity group, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // A group whose _id is absent deletes nothing and still commits.
                    __deletionAdapterOfGroupEntity.handle(group);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final List<GroupEntity> groups, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // All deletes share one transaction: if any throws, endTransaction undoes the
                    // ones already done; an empty list deletes nothing and commits.
                    __deletionAdapterOfGroupEntity.handleMultiple(groups);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object upsert(final GroupEntity group, final Continuation<? super Long> $completion) {
        // Runs GroupDao's own upsert body inside a suspending Room transaction, so whatever reads
        // and writes it performs commit together or roll back together if it throws.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> GroupDaoImpl.super.upsert(group, __cont), $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction opens and released in the outer
                // finally, so it goes back to the shared slot even when the delete or the commit
                // throws.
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
    public Object getGroupById(final String groupId, final Continuation<? super GroupEntity> $completion) {
        final String _sql = "SELECT * FROM groups WHERE group_id = ?";
        // Taken from Room's query pool with one bind slot and released in the finally below,
        // because a one-shot lookup never reruns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, groupId);
        // Lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GroupEntity>() {
            @Override
            public GroupEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Null when no row has this group_id; if several rows share it, only the first
                    // the cursor returns is read.
                    return _cursor.moveToFirst() ? EntityCursorConverters.readGroup(_cursor) : null;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getAll(final Continuation<? super List<GroupEntity>> $completion) {
        final String _sql = "SELECT * FROM groups";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GroupEntity>>() {
            @Override
            public List<GroupEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getCount presizes the list; an empty table yields an empty list, never null.
                    final List<GroupEntity> _result = new ArrayList<GroupEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(EntityCursorConverters.readGroup(_cursor));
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
    public Flow<List<GroupEntity>> getGroupsFilterAsc(final String groupType) {
        final String _sql = "SELECT * FROM groups WHERE group_type = ? ORDER BY title ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, groupType);
        // createFlow reruns this Callable whenever the groups table is invalidated, rebinding
        // nothing, so the statement bound above must live as long as the Flow.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"groups"}, new Callable<List<GroupEntity>>() {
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
                }
            }

            // Released only when the Callable is finalized, since the Flow may execute the same
            // bound statement many times.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<GroupEntity> observeGroup(final String groupId) {
        final String _sql = "SELECT * FROM groups WHERE group_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, groupId);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"groups"}, new Callable<GroupEntity>() {
            @Override
            public GroupEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The Flow emits null while no group has this group_id and a row again once
                    // one appears.
                    return _cursor.moveToFirst() ? EntityCursorConverters.readGroup(_cursor) : null;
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

    @Override
    public Flow<Integer> observeCount() {
        final String _sql = "SELECT COUNT(*) FROM groups";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"groups"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // COUNT(*) yields exactly one row, so the 0 fallback only covers a cursor that
                    // unexpectedly has none.
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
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

    @Override
    public Flow<List<GroupWithLatestMessageAndTransceiverEntity>> getGroupsWithLatestMessageAndTransceiverList() {
        // Hidden groups are left out; DESC order compares the stored update_at values and places
        // rows whose update_at is NULL last, since SQLite ranks NULL below every other value.
        final String _sql = "SELECT * FROM groups WHERE hidden = 0 ORDER BY update_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Listing messages and transceivers makes a new message or a changed transceiver re-emit
        // the list even when no group row changed; true runs the read on the transaction executor
        // so groups and related rows come from one transaction.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"messages", "transceivers", "groups"}, new Callable<List<GroupWithLatestMessageAndTransceiverEntity>>() {
            @Override
            public List<GroupWithLatestMessageAndTransceiverEntity> call() throws Exception {
                __db.beginTransaction();
                try {
                    // All groups are read and the cursor closed before any lookup runs, so the
                    // per-group queries never overlap this cursor.
                    final List<GroupEntity> _groups = new ArrayList<GroupEntity>();
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        while (_cursor.moveToNext()) {
                            _groups.add(EntityCursorConverters.readGroup(_cursor));
                        }
                    } finally {
                        _cursor.close();
                    }
                    final List<GroupWithLatestMessageAndTransceiverEntity> _result = new ArrayList<GroupWithLatestMessageAndTransceiverEntity>(_groups.size());
                    for (GroupEntity _group : _groups) {
                        // Up to two queries per group, so 20 visible groups cost at most 1 + 40
                        // queries per emission; when the latest message or its transceiver is
                        // missing the group is still listed with a null pair.
                        _result.add(new GroupWithLatestMessageAndTransceiverEntity(_group, __fetchMessageWithTransceiver(_group.getLatestMessageId())));
                    }
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<GroupWithTransceiversEntity> observeGroupWithTransceivers(final String groupId) {
        final String _sql = "SELECT * FROM groups WHERE group_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, groupId);
        // messages is not listed, so only changes to groups or transceivers make this Flow
        // re-emit.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"transceivers", "groups"}, new Callable<GroupWithTransceiversEntity>() {
            @Override
            public GroupWithTransceiversEntity call() throws Exception {
                __db.beginTransaction();
                try {
                    final GroupEntity _group;
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        _group = _cursor.moveToFirst() ? EntityCursorConverters.readGroup(_cursor) : null;
                    } finally {
                        _cursor.close();
                    }
                    // When the group row is missing the result is null and no transceiver query
                    // runs.
                    final GroupWithTransceiversEntity _result = _group == null ? null
                            : new GroupWithTransceiversEntity(_group, __fetchTransceiversByGroupId(_group.getGroupId()));
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // The message whose message_id is the group's latest_message_id, with its sender. Null when
    // either row is missing.
    private MessageWithTransceiverEntity __fetchMessageWithTransceiver(final String messageId) {
        // Each lookup acquires and releases its own pooled statement, so nothing is held across
        // the caller's per-group loop.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE message_id = ?", 1);
        _statement.bindString(1, messageId);
        final MessageEntity _message;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // If message_id repeats, only the first matching row is used.
            _message = _cursor.moveToFirst() ? EntityCursorConverters.readMessage(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
        if (_message == null) {
            return null;
        }
        final RoomSQLiteQuery _statement_1 = RoomSQLiteQuery.acquire("SELECT * FROM transceivers WHERE _id = ?", 1);
        // The transceiver is found through the message's own transceiver _id, not through the
        // group.
        _statement_1.bindLong(1, _message.getTransceiverId());
        final Cursor _cursor_1 = DBUtil.query(__db, _statement_1, false, null);
        try {
            return _cursor_1.moveToFirst() ? new MessageWithTransceiverEntity(_message, EntityCursorConverters.readTransceiver(_cursor_1)) : null;
        } finally {
            _cursor_1.close();
            _statement_1.release();
        }
    }

    // Returns every transceiver whose group_id equals the given one, in cursor order, or an empty
    // list when there are none.
    private List<TransceiverEntity> __fetchTransceiversByGroupId(final String groupId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM transceivers WHERE group_id = ?", 1);
        _statement.bindString(1, groupId);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<TransceiverEntity> _result = new ArrayList<TransceiverEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(EntityCursorConverters.readTransceiver(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
