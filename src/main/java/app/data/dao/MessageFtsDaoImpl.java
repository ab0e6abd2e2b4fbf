/*
 * Both search overloads only build and bind their SQL, then pass the statement to a shared runner
 * that executes it inside a transaction on Room's background executor. The runner reads all
 * matching messages, closes the cursor and releases the statement, then looks up each message's
 * transceiver and that transceiver's group with two pooled queries per hit. Results keep the
 * create_at DESC order of the matches.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.chat.message.GroupEntity;
import app.chat.message.MessageEntity;
import app.chat.message.TransceiverEntity;
import app.pelbebex.core.data.db.entity.MessageWithTransceiverAndGroupEntity;
import app.pelbebex.core.data.db.entity.TransceiverWithGroupEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Searches messages through the `messages_fts` full-text table and attaches each hit's sender and
 * group, read in the same transaction. A hit whose sender or group row is missing is left out.
 */
public final class MessageFtsDaoImpl extends MessageFtsDao {
    public final RoomDatabase __db;

    public MessageFtsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object search(final String query, final Continuation<? super List<MessageWithTransceiverAndGroupEntity>> $completion) {
        final String _sql = "SELECT messages.* FROM messages INNER JOIN messages_fts ON messages._id = messages_fts.docid WHERE messages_fts MATCH ? AND messages.local_deleted = 0 ORDER BY messages.create_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, query);
        // Ownership of the statement passes to __search, which releases it after its single cursor
        // read.
        return __search(_statement, $completion);
    }

    @Override
    public Object search(final String groupId, final String query, final Continuation<? super List<MessageWithTransceiverAndGroupEntity>> $completion) {
        final String _sql = "SELECT messages.* FROM messages INNER JOIN messages_fts ON messages._id = messages_fts.docid WHERE messages.group_id = ? AND messages_fts MATCH ? AND messages.local_deleted = 0 ORDER BY messages.create_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindString(1, groupId);
        // Bind positions follow the SQL text, where the group filter precedes MATCH, so position 1
        // is groupId and position 2 is query.
        _statement.bindString(2, query);
        return __search(_statement, $completion);
    }

    private Object __search(final RoomSQLiteQuery _statement, final Continuation<? super List<MessageWithTransceiverAndGroupEntity>> $completion) {
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing true runs the Callable on the transaction executor; an exception from the query
        // or any lookup propagates out, so no partial list is ever returned.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<MessageWithTransceiverAndGroupEntity>>() {
            @Override
            public List<MessageWithTransceiverAndGroupEntity> call() throws Exception {
                __db.beginTransaction();
                try {
                    final List<MessageEntity> _messages = new ArrayList<MessageEntity>();
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        while (_cursor.moveToNext()) {
                            _messages.add(EntityCursorConverters.readMessage(_cursor));
                        }
                    } finally {
                        _cursor.close();
                        // Released here rather than in a finalizer, because each search call
                        // executes its statement only once.
                        _statement.release();
                    }
                    final List<MessageWithTransceiverAndGroupEntity> _result = new ArrayList<MessageWithTransceiverAndGroupEntity>(_messages.size());
                    for (MessageEntity _message : _messages) {
                        // Up to two extra queries per hit, so 50 matches can cost 100 lookups.
                        final TransceiverWithGroupEntity _transceiverWithGroup = __fetchTransceiverWithGroup(_message.getTransceiverId());
                        if (_transceiverWithGroup != null) {
                            _result.add(new MessageWithTransceiverAndGroupEntity(_message, _transceiverWithGroup));
                        }
                    }
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns null when the transceiver _id has no row, skipping the group query; otherwise the
     * group is found through the transceiver's group_id, not the message's.
     */
    private TransceiverWithGroupEntity __fetchTransceiverWithGroup(final long transceiverId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM transceivers WHERE _id = ?", 1);
        _statement.bindLong(1, transceiverId);
        final TransceiverEntity _transceiver;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            _transceiver = _cursor.moveToFirst() ? EntityCursorConverters.readTransceiver(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
        if (_transceiver == null) {
            return null;
        }
        final RoomSQLiteQuery _statement_1 = RoomSQLiteQuery.acquire("SELECT * FROM groups WHERE group_id = ?", 1);
        _statement_1.bindString(1, _transceiver.getGroupId());
        final Cursor _cursor_1 = DBUtil.query(__db, _statement_1, false, null);
        try {
            final GroupEntity _group = _cursor_1.moveToFirst() ? EntityCursorConverters.readGroup(_cursor_1) : null;
            // If several groups share that group_id, the first row read is used.
            return _group == null ? null : new TransceiverWithGroupEntity(_transceiver, _group);
        } finally {
            _cursor_1.close();
            _statement_1.release();
        }
    }
}
