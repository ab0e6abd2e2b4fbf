/*
 * Stores chat messages in the messages table and reads them back through Room. Each MessageEntity,
 * including its optional image, system-event and recommend parts, is flattened into thirty columns
 * on write and rebuilt column by column on read. Writes go through insertion, update and
 * shared-statement helpers created once in the constructor, and each write runs in its own
 * transaction on Room's coroutine executors. Reads bind a pooled RoomSQLiteQuery and then either
 * return one result, emit from a Flow that re-runs after every write to the table, or feed a
 * paging source. Every read that filters by group also requires local_deleted = 0.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.message.GroupEventType;
import app.chat.message.MessageEntity;
import app.chat.message.MessageType;
import app.chat.message.NotifiedState;
import app.pelbebex.core.data.db.Converters;
import kotlinx.datetime.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Concrete MessageDao backed by one RoomDatabase, and every public method overrides the parent.
 * Methods that take a Continuation are the Java form of Kotlin suspend functions: each returns
 * whatever CoroutinesRoom.execute returns, which is either the finished result or the coroutine
 * suspension marker. Blocking and Flow-returning methods take no Continuation. All SQL is fixed
 * text bound with positional placeholders, so string values never become part of the statement
 * text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl extends MessageDao {
    // Database that every adapter, shared statement and query in this class compiles against. The
    // methods also use it to begin, mark and end their transactions, so all reads and writes here
    // share the same transaction machinery.
    public final RoomDatabase __db;

    // Writes one new row with INSERT OR ABORT. Only insert uses it, because it is the only caller
    // that needs the generated row id back through insertAndReturnId.
    public final EntityInsertionAdapter<MessageEntity> __insertAdapterOfMessageEntity;

    // Rewrites every column of the row whose _id equals the entity's id. Only update uses it. The
    // adapter binds 31 values: thirty for the SET list and one more for the WHERE clause.
    public final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

    // Same column mapping as the plain insert adapter but with INSERT OR REPLACE. A conflicting
    // row is dropped and the new row takes its place. insertOrReplace runs it once for each entity
    // in a list.
    public final EntityInsertionAdapter<MessageEntity> __insertOrReplaceAdapterOfMessageEntity;

    // Compiled once and handed out through acquire and release. deleteById uses it to remove a
    // single row by its _id key.
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    // Shared UPDATE that sets local_deleted for part of a group. markLocalDeleted binds the group
    // id and a time cut-off into it.
    public final SharedSQLiteStatement __preparedStmtOfSetLocalDeleted;

    // Shared UPDATE for the read flag. updateRead binds four values into it: the new flag, the
    // group, the flag again, and a time cut-off.
    public final SharedSQLiteStatement __preparedStmtOfUpdateRead;

    // Builds the adapters and shared statements up front. No SQL is compiled here: each
    // createQuery string is compiled the first time its helper is acquired, and that compiled
    // statement is then reused by later calls while no other caller holds it.
    public MessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Bind positions must line up one to one with the column list in createQuery, so
        // placeholder n receives the nth column. A new column therefore has to be added to this
        // SQL, to this bind method, to the two other adapters' bind methods and to every reader's
        // column lookups.
        this.__insertAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL. For an integer primary key, SQLite then
                // assigns a fresh rowid, so an entity built with id 0 is stored as a new row,
                // while any other id is written as given. OR ABORT means a clash with an existing
                // key backs out this statement and throws. insert then rolls back its transaction.
                return "INSERT OR ABORT INTO `messages` (`_id`,`update_at`,`create_at`,`message_id`,`group_id`,`transceiver_id`,`message_type`,`content`,`read`,`read_at`,`notified_state`,`notified_at`,`local_deleted`,`remote_deleted`,`image_id`,`image_path`,`image_url`,`image_thumbnail_url`,`system_event_type`,`system_event_target_transceiver_id`,`recommend_name`,`recommend_frequency`,`recommend_period_number`,`recommend_bet_type`,`recommend_description`,`recommend_option_text`,`recommend_option_color`,`recommend_action_icon`,`recommend_action_label`,`recommend_action_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageEntity entity) {
                // Placeholder 1 receives the raw id. The nullif in the SQL, not this code, decides
                // whether 0 becomes NULL, so no special case is needed here.
                statement.bindLong(1, entity.getId());
                // Timestamps are stored as the text Converters produces, and a null result is
                // bound as SQL NULL. As a result, ORDER BY notified_at and the create_at <= ?
                // comparisons in the shared UPDATEs compare this text, not a date value.
                final String _tmp = Converters.INSTANCE.timestampToString(entity.getUpdateAt());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                final String _tmp_1 = Converters.INSTANCE.timestampToString(entity.getCreateAt());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
                // Nullable strings are checked one by one because bindString rejects null. An
                // absent value is written as SQL NULL, and the readers turn SQL NULL back into
                // null.
                if (entity.getMessageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getMessageId());
                }
                if (entity.getGroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getGroupId());
                }
                // transceiver_id comes from a primitive long, so it always holds a value and has
                // no NULL branch. The readers likewise fetch it with getLong and no null check.
                statement.bindLong(6, entity.getTransceiverId());
                final String _tmp_2 = Converters.INSTANCE.messageTypeToString(entity.getMessageType());
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2);
                }
                if (entity.getContent() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getContent());
                }
                // Booleans are stored as 1 or 0. Readers treat any non-zero integer as true, and
                // updateRead binds its flag in the same 1/0 form so that read != ? compares like
                // with like.
                final int _tmp_3 = entity.isRead() ? 1 : 0;
                statement.bindLong(9, _tmp_3);
                final String _tmp_4 = Converters.INSTANCE.timestampToString(entity.getReadAt());
                if (_tmp_4 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_4);
                }
                final String _tmp_5 = Converters.INSTANCE.notifiedStateToString(entity.getNotifiedState());
                if (_tmp_5 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_5);
                }
                final String _tmp_6 = Converters.INSTANCE.timestampToString(entity.getNotifiedAt());
                if (_tmp_6 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_6);
                }
                // local_deleted starts at whatever the entity carries. markLocalDeleted later sets
                // it to 1 in bulk, after which the group reads below stop returning the row.
                final int _tmp_7 = entity.isLocalDeleted() ? 1 : 0;
                statement.bindLong(13, _tmp_7);
                final int _tmp_8 = entity.getRemoteDeleted() ? 1 : 0;
                statement.bindLong(14, _tmp_8);
                // The optional Extra is flattened into columns 15 to 30. Every branch below binds
                // all sixteen of those placeholders. A value left on the reused statement by a
                // previous entity is therefore overwritten each time, whichever parts this entity
                // has.
                final MessageEntity.Extra _tmp_9 = entity.getExtra();
                if (_tmp_9 != null) {
                    // Image fills columns 15 to 18: id, path, url and thumbnail url. Each field
                    // may be null on its own, and each is bound as NULL when absent.
                    final MessageEntity.Extra.Image _tmp_10 = _tmp_9.getImage();
                    if (_tmp_10 != null) {
                        if (_tmp_10.getId() == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, _tmp_10.getId());
                        }
                        if (_tmp_10.getPath() == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, _tmp_10.getPath());
                        }
                        if (_tmp_10.getUrl() == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindString(17, _tmp_10.getUrl());
                        }
                        if (_tmp_10.getThumbnailUrl() == null) {
                            statement.bindNull(18);
                        } else {
                            statement.bindString(18, _tmp_10.getThumbnailUrl());
                        }
                    } else {
                        // No image: its four columns are written as NULL. The readers use exactly
                        // this all-NULL pattern to decide that the entity has no Image.
                        statement.bindNull(15);
                        statement.bindNull(16);
                        statement.bindNull(17);
                        statement.bindNull(18);
                    }
                    // SystemEvent fills columns 19 and 20. Its event type is turned into text by
                    // Converters, and a null conversion result is written as NULL.
                    final MessageEntity.Extra.SystemEvent _tmp_11 = _tmp_9.getSystemEvent();
                    if (_tmp_11 != null) {
                        final String _tmp_12 = Converters.INSTANCE.groupEventTypeToString(_tmp_11.getEventType());
                        if (_tmp_12 == null) {
                            statement.bindNull(19);
                        } else {
                            statement.bindString(19, _tmp_12);
                        }
                        // The target transceiver id is a primitive long. A present SystemEvent
                        // therefore puts a number into column 20, and only a missing SystemEvent
                        // leaves that column NULL.
                        statement.bindLong(20, _tmp_11.getTargetTransceiverId());
                    } else {
                        statement.bindNull(19);
                        statement.bindNull(20);
                    }
                    // Recommend spans columns 21 to 30: its five own text fields go in 21 to 25,
                    // an optional Option in 26 and 27, and an optional Action in 28 to 30. A
                    // missing nested part nulls just its own columns.
                    final MessageEntity.Extra.Recommend _tmp_13 = _tmp_9.getRecommend();
                    if (_tmp_13 != null) {
                        if (_tmp_13.getName() == null) {
                            statement.bindNull(21);
                        } else {
                            statement.bindString(21, _tmp_13.getName());
                        }
                        if (_tmp_13.getFrequency() == null) {
                            statement.bindNull(22);
                        } else {
                            statement.bindString(22, _tmp_13.getFrequency());
                        }
                        if (_tmp_13.getPeriodNumber() == null) {
                            statement.bindNull(23);
                        } else {
                            statement.bindString(23, _tmp_13.getPeriodNumber());
                        }
                        if (_tmp_13.getBetType() == null) {
                            statement.bindNull(24);
                        } else {
                            statement.bindString(24, _tmp_13.getBetType());
                        }
                        if (_tmp_13.getDescription() == null) {
                            statement.bindNull(25);
                        } else {
                            statement.bindString(25, _tmp_13.getDescription());
                        }
                        // Option writes text to column 26 and color to column 27. Each may be NULL
                        // separately while the Option object itself exists.
                        final MessageEntity.Extra.Recommend.Option _tmp_14 = _tmp_13.getOption();
                        if (_tmp_14 != null) {
                            if (_tmp_14.getText() == null) {
                                statement.bindNull(26);
                            } else {
                                statement.bindString(26, _tmp_14.getText());
                            }
                            if (_tmp_14.getColor() == null) {
                                statement.bindNull(27);
                            } else {
                                statement.bindString(27, _tmp_14.getColor());
                            }
                        } else {
                            statement.bindNull(26);
                            statement.bindNull(27);
                        }
                        // Action writes icon to column 28, label to 29 and url to 30. As with
                        // Option, a missing Action leaves all three columns NULL.
                        final MessageEntity.Extra.Recommend.Action _tmp_15 = _tmp_13.getAction();
                        if (_tmp_15 != null) {
                            if (_tmp_15.getIcon() == null) {
                                statement.bindNull(28);
                            } else {
                                statement.bindString(28, _tmp_15.getIcon());
                            }
                            if (_tmp_15.getLabel() == null) {
                                statement.bindNull(29);
                            } else {
                                statement.bindString(29, _tmp_15.getLabel());
                            }
                            if (_tmp_15.getUrl() == null) {
                                statement.bindNull(30);
                            } else {
                                statement.bindString(30, _tmp_15.getUrl());
                            }
                        } else {
                            statement.bindNull(28);
                            statement.bindNull(29);
                            statement.bindNull(30);
                        }
                    } else {
                        // No Recommend: all ten of its columns are NULL, the nested Option and
                        // Action columns included, so a reader sees no trace of it.
                        statement.bindNull(21);
                        statement.bindNull(22);
                        statement.bindNull(23);
                        statement.bindNull(24);
                        statement.bindNull(25);
                        statement.bindNull(26);
                        statement.bindNull(27);
                        statement.bindNull(28);
                        statement.bindNull(29);
                        statement.bindNull(30);
                    }
                } else {
                    // No Extra at all: every column from 15 to 30 is NULL. On read, an all-NULL
                    // range yields a null Extra. An Extra whose three parts are all null is
                    // written in exactly the same way, so it also comes back as a null Extra
                    // rather than an empty one.
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                    statement.bindNull(21);
                    statement.bindNull(22);
                    statement.bindNull(23);
                    statement.bindNull(24);
                    statement.bindNull(25);
                    statement.bindNull(26);
                    statement.bindNull(27);
                    statement.bindNull(28);
                    statement.bindNull(29);
                    statement.bindNull(30);
                }
            }
        };
        // Binds the same thirty column values as the insert adapter, plus placeholder 31 for the
        // WHERE clause. handle returns how many rows changed, but update discards that count. An
        // entity whose id matches no row therefore changes nothing and raises no error.
        this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT means a constraint failure backs out this statement and throws out of
                // update. The SET list also writes _id, and it receives the same id that the WHERE
                // clause matches on, so the key itself never moves.
                return "UPDATE OR ABORT `messages` SET `_id` = ?,`update_at` = ?,`create_at` = ?,`message_id` = ?,`group_id` = ?,`transceiver_id` = ?,`message_type` = ?,`content` = ?,`read` = ?,`read_at` = ?,`notified_state` = ?,`notified_at` = ?,`local_deleted` = ?,`remote_deleted` = ?,`image_id` = ?,`image_path` = ?,`image_url` = ?,`image_thumbnail_url` = ?,`system_event_type` = ?,`system_event_target_transceiver_id` = ?,`recommend_name` = ?,`recommend_frequency` = ?,`recommend_period_number` = ?,`recommend_bet_type` = ?,`recommend_description` = ?,`recommend_option_text` = ?,`recommend_option_color` = ?,`recommend_action_icon` = ?,`recommend_action_label` = ?,`recommend_action_url` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageEntity entity) {
                // Position 1 is the SET value for _id and is bound as-is, with no nullif in this
                // statement. It carries the same value that placeholder 31 uses to find the row.
                statement.bindLong(1, entity.getId());
                final String _tmp = Converters.INSTANCE.timestampToString(entity.getUpdateAt());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                final String _tmp_1 = Converters.INSTANCE.timestampToString(entity.getCreateAt());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
                if (entity.getMessageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getMessageId());
                }
                if (entity.getGroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getGroupId());
                }
                statement.bindLong(6, entity.getTransceiverId());
                final String _tmp_2 = Converters.INSTANCE.messageTypeToString(entity.getMessageType());
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2);
                }
                if (entity.getContent() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getContent());
                }
                final int _tmp_3 = entity.isRead() ? 1 : 0;
                statement.bindLong(9, _tmp_3);
                final String _tmp_4 = Converters.INSTANCE.timestampToString(entity.getReadAt());
                if (_tmp_4 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_4);
                }
                final String _tmp_5 = Converters.INSTANCE.notifiedStateToString(entity.getNotifiedState());
                if (_tmp_5 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_5);
                }
                final String _tmp_6 = Converters.INSTANCE.timestampToString(entity.getNotifiedAt());
                if (_tmp_6 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_6);
                }
                final int _tmp_7 = entity.isLocalDeleted() ? 1 : 0;
                statement.bindLong(13, _tmp_7);
                final int _tmp_8 = entity.getRemoteDeleted() ? 1 : 0;
                statement.bindLong(14, _tmp_8);
                // Columns 15 to 30 follow the same flattening rules as in the insert adapter. An
                // update therefore clears image, system-event or recommend columns whenever the
                // entity no longer carries that part.
                final MessageEntity.Extra _tmp_9 = entity.getExtra();
                if (_tmp_9 != null) {
                    final MessageEntity.Extra.Image _tmp_10 = _tmp_9.getImage();
                    if (_tmp_10 != null) {
                        if (_tmp_10.getId() == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, _tmp_10.getId());
                        }
                        if (_tmp_10.getPath() == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, _tmp_10.getPath());
                        }
                        if (_tmp_10.getUrl() == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindString(17, _tmp_10.getUrl());
                        }
                        if (_tmp_10.getThumbnailUrl() == null) {
                            statement.bindNull(18);
                        } else {
                            statement.bindString(18, _tmp_10.getThumbnailUrl());
                        }
                    } else {
                        statement.bindNull(15);
                        statement.bindNull(16);
                        statement.bindNull(17);
                        statement.bindNull(18);
                    }
                    final MessageEntity.Extra.SystemEvent _tmp_11 = _tmp_9.getSystemEvent();
                    if (_tmp_11 != null) {
                        final String _tmp_12 = Converters.INSTANCE.groupEventTypeToString(_tmp_11.getEventType());
                        if (_tmp_12 == null) {
                            statement.bindNull(19);
                        } else {
                            statement.bindString(19, _tmp_12);
                        }
                        statement.bindLong(20, _tmp_11.getTargetTransceiverId());
                    } else {
                        statement.bindNull(19);
                        statement.bindNull(20);
                    }
                    final MessageEntity.Extra.Recommend _tmp_13 = _tmp_9.getRecommend();
                    if (_tmp_13 != null) {
                        if (_tmp_13.getName() == null) {
                            statement.bindNull(21);
                        } else {
                            statement.bindString(21, _tmp_13.getName());
                        }
                        if (_tmp_13.getFrequency() == null) {
                            statement.bindNull(22);
                        } else {
                            statement.bindString(22, _tmp_13.getFrequency());
                        }
                        if (_tmp_13.getPeriodNumber() == null) {
                            statement.bindNull(23);
                        } else {
                            statement.bindString(23, _tmp_13.getPeriodNumber());
                        }
                        if (_tmp_13.getBetType() == null) {
                            statement.bindNull(24);
                        } else {
                            statement.bindString(24, _tmp_13.getBetType());
                        }
                        if (_tmp_13.getDescription() == null) {
                            statement.bindNull(25);
                        } else {
                            statement.bindString(25, _tmp_13.getDescription());
                        }
                        final MessageEntity.Extra.Recommend.Option _tmp_14 = _tmp_13.getOption();
                        if (_tmp_14 != null) {
                            if (_tmp_14.getText() == null) {
                                statement.bindNull(26);
                            } else {
                                statement.bindString(26, _tmp_14.getText());
                            }
                            if (_tmp_14.getColor() == null) {
                                statement.bindNull(27);
                            } else {
                                statement.bindString(27, _tmp_14.getColor());
                            }
                        } else {
                            statement.bindNull(26);
                            statement.bindNull(27);
                        }
                        final MessageEntity.Extra.Recommend.Action _tmp_15 = _tmp_13.getAction();
                        if (_tmp_15 != null) {
                            if (_tmp_15.getIcon() == null) {
                                statement.bindNull(28);
                            } else {
                                statement.bindString(28, _tmp_15.getIcon());
                            }
                            if (_tmp_15.getLabel() == null) {
                                statement.bindNull(29);
                            } else {
                                statement.bindString(29, _tmp_15.getLabel());
                            }
                            if (_tmp_15.getUrl() == null) {
                                statement.bindNull(30);
                            } else {
                                statement.bindString(30, _tmp_15.getUrl());
                            }
                        } else {
                            statement.bindNull(28);
                            statement.bindNull(29);
                            statement.bindNull(30);
                        }
                    } else {
                        statement.bindNull(21);
                        statement.bindNull(22);
                        statement.bindNull(23);
                        statement.bindNull(24);
                        statement.bindNull(25);
                        statement.bindNull(26);
                        statement.bindNull(27);
                        statement.bindNull(28);
                        statement.bindNull(29);
                        statement.bindNull(30);
                    }
                } else {
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                    statement.bindNull(21);
                    statement.bindNull(22);
                    statement.bindNull(23);
                    statement.bindNull(24);
                    statement.bindNull(25);
                    statement.bindNull(26);
                    statement.bindNull(27);
                    statement.bindNull(28);
                    statement.bindNull(29);
                    statement.bindNull(30);
                }
                // Placeholder 31 selects the row to change: _id must equal the entity's id, which
                // is the same number already written at placeholder 1.
                statement.bindLong(31, entity.getId());
            }
        };
        // Bindings are identical to the plain insert adapter; only the conflict clause in the SQL
        // differs. insertOrReplace runs this adapter over a whole list inside one transaction.
        this.__insertOrReplaceAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
            @Override
            public String createQuery() {
                // REPLACE: when the new row clashes with an existing key, SQLite deletes the old
                // row and inserts this one. Old column values are discarded, not merged, so any
                // field missing from the new entity is lost. The nullif on _id still turns 0 into
                // a freshly assigned key.
                return "INSERT OR REPLACE INTO `messages` (`_id`,`update_at`,`create_at`,`message_id`,`group_id`,`transceiver_id`,`message_type`,`content`,`read`,`read_at`,`notified_state`,`notified_at`,`local_deleted`,`remote_deleted`,`image_id`,`image_path`,`image_url`,`image_thumbnail_url`,`system_event_type`,`system_event_target_transceiver_id`,`recommend_name`,`recommend_frequency`,`recommend_period_number`,`recommend_bet_type`,`recommend_description`,`recommend_option_text`,`recommend_option_color`,`recommend_action_icon`,`recommend_action_label`,`recommend_action_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageEntity entity) {
                // Same placeholder order as the plain insert. The two insert bind methods and the
                // update bind method must stay in step with each other and with their column
                // lists.
                statement.bindLong(1, entity.getId());
                final String _tmp = Converters.INSTANCE.timestampToString(entity.getUpdateAt());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                final String _tmp_1 = Converters.INSTANCE.timestampToString(entity.getCreateAt());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
                if (entity.getMessageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getMessageId());
                }
                if (entity.getGroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getGroupId());
                }
                statement.bindLong(6, entity.getTransceiverId());
                final String _tmp_2 = Converters.INSTANCE.messageTypeToString(entity.getMessageType());
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2);
                }
                if (entity.getContent() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getContent());
                }
                final int _tmp_3 = entity.isRead() ? 1 : 0;
                statement.bindLong(9, _tmp_3);
                final String _tmp_4 = Converters.INSTANCE.timestampToString(entity.getReadAt());
                if (_tmp_4 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_4);
                }
                final String _tmp_5 = Converters.INSTANCE.notifiedStateToString(entity.getNotifiedState());
                if (_tmp_5 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_5);
                }
                final String _tmp_6 = Converters.INSTANCE.timestampToString(entity.getNotifiedAt());
                if (_tmp_6 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_6);
                }
                final int _tmp_7 = entity.isLocalDeleted() ? 1 : 0;
                statement.bindLong(13, _tmp_7);
                final int _tmp_8 = entity.getRemoteDeleted() ? 1 : 0;
                statement.bindLong(14, _tmp_8);
                // Extra flattening is the same as in the plain insert, so a replaced row ends up
                // with exactly the optional columns the new entity carries.
                final MessageEntity.Extra _tmp_9 = entity.getExtra();
                if (_tmp_9 != null) {
                    final MessageEntity.Extra.Image _tmp_10 = _tmp_9.getImage();
                    if (_tmp_10 != null) {
                        if (_tmp_10.getId() == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, _tmp_10.getId());
                        }
                        if (_tmp_10.getPath() == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, _tmp_10.getPath());
                        }
                        if (_tmp_10.getUrl() == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindString(17, _tmp_10.getUrl());
                        }
                        if (_tmp_10.getThumbnailUrl() == null) {
                            statement.bindNull(18);
                        } else {
                            statement.bindString(18, _tmp_10.getThumbnailUrl());
                        }
                    } else {
                        statement.bindNull(15);
                        statement.bindNull(16);
                        statement.bindNull(17);
                        statement.bindNull(18);
                    }
                    final MessageEntity.Extra.SystemEvent _tmp_11 = _tmp_9.getSystemEvent();
                    if (_tmp_11 != null) {
                        final String _tmp_12 = Converters.INSTANCE.groupEventTypeToString(_tmp_11.getEventType());
                        if (_tmp_12 == null) {
                            statement.bindNull(19);
                        } else {
                            statement.bindString(19, _tmp_12);
                        }
                        statement.bindLong(20, _tmp_11.getTargetTransceiverId());
                    } else {
                        statement.bindNull(19);
                        statement.bindNull(20);
                    }
                    final MessageEntity.Extra.Recommend _tmp_13 = _tmp_9.getRecommend();
                    if (_tmp_13 != null) {
                        if (_tmp_13.getName() == null) {
                            statement.bindNull(21);
                        } else {
                            statement.bindString(21, _tmp_13.getName());
                        }
                        if (_tmp_13.getFrequency() == null) {
                            statement.bindNull(22);
                        } else {
                            statement.bindString(22, _tmp_13.getFrequency());
                        }
                        if (_tmp_13.getPeriodNumber() == null) {
                            statement.bindNull(23);
                        } else {
                            statement.bindString(23, _tmp_13.getPeriodNumber());
                        }
                        if (_tmp_13.getBetType() == null) {
                            statement.bindNull(24);
                        } else {
                            statement.bindString(24, _tmp_13.getBetType());
                        }
                        if (_tmp_13.getDescription() == null) {
                            statement.bindNull(25);
                        } else {
                            statement.bindString(25, _tmp_13.getDescription());
                        }
                        final MessageEntity.Extra.Recommend.Option _tmp_14 = _tmp_13.getOption();
                        if (_tmp_14 != null) {
                            if (_tmp_14.getText() == null) {
                                statement.bindNull(26);
                            } else {
                                statement.bindString(26, _tmp_14.getText());
                            }
                            if (_tmp_14.getColor() == null) {
                                statement.bindNull(27);
                            } else {
                                statement.bindString(27, _tmp_14.getColor());
                            }
                        } else {
                            statement.bindNull(26);
                            statement.bindNull(27);
                        }
                        final MessageEntity.Extra.Recommend.Action _tmp_15 = _tmp_13.getAction();
                        if (_tmp_15 != null) {
                            if (_tmp_15.getIcon() == null) {
                                statement.bindNull(28);
                            } else {
                                statement.bindString(28, _tmp_15.getIcon());
                            }
                            if (_tmp_15.getLabel() == null) {
                                statement.bindNull(29);
                            } else {
                                statement.bindString(29, _tmp_15.getLabel());
                            }
                            if (_tmp_15.getUrl() == null) {
                                statement.bindNull(30);
                            } else {
                                statement.bindString(30, _tmp_15.getUrl());
                            }
                        } else {
                            statement.bindNull(28);
                            statement.bindNull(29);
                            statement.bindNull(30);
                        }
                    } else {
                        statement.bindNull(21);
                        statement.bindNull(22);
                        statement.bindNull(23);
                        statement.bindNull(24);
                        statement.bindNull(25);
                        statement.bindNull(26);
                        statement.bindNull(27);
                        statement.bindNull(28);
                        statement.bindNull(29);
                        statement.bindNull(30);
                    }
                } else {
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                    statement.bindNull(21);
                    statement.bindNull(22);
                    statement.bindNull(23);
                    statement.bindNull(24);
                    statement.bindNull(25);
                    statement.bindNull(26);
                    statement.bindNull(27);
                    statement.bindNull(28);
                    statement.bindNull(29);
                    statement.bindNull(30);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `messages` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        // Hard delete by key, used by deleteById. The row is physically removed, unlike
        // markLocalDeleted, which only flags rows and leaves them in the table.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM messages WHERE _id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM messages WHERE message_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM messages WHERE group_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM messages WHERE group_id = ? AND notified_state = ?";
                return _query;
            }
        };
        // Soft delete of a group up to a cut-off time. markLocalDeleted binds the group id and the
        // cut-off into this statement.
        this.__preparedStmtOfSetLocalDeleted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows still at local_deleted = 0 are touched, so a repeat call leaves
                // already flagged rows alone. create_at <= ? compares the stored timestamp text
                // with the bound cut-off text. A row with NULL create_at never matches, because
                // comparisons with NULL are not true.
                final String _query = "UPDATE messages SET local_deleted = 1 WHERE group_id = ? AND local_deleted = 0 AND create_at <= ?";
                return _query;
            }
        };
        // Bulk read-flag update. updateRead binds four placeholders into it in order: the new
        // flag, the group id, the flag again, and the cut-off time.
        this.__preparedStmtOfUpdateRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The flag is bound both to SET and to read != ?, so only rows whose flag differs
                // are written. Only rows whose notified_state is exactly 'sent' and whose
                // create_at is at or before the cut-off qualify. Rows in any other state, such as
                // 'failure', keep their current flag.
                final String _query = "UPDATE messages SET read = ? WHERE group_id = ? AND read != ? AND notified_state = 'sent' AND create_at <= ?";
                return _query;
            }
        };
    }

    // This DAO needs no type converters supplied by the database.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Suspends until the row is written and yields its row id. If the OR ABORT insert throws,
    // setTransactionSuccessful is skipped, endTransaction rolls the transaction back, and the
    // exception reaches the calling coroutine.
    @Override
    public Object insert(final MessageEntity message, final Continuation<? super Long> continuation) {
        // The true flag sends the callable to Room's transaction executor. The callable still
        // opens its own transaction around the write, which is what lets a failure roll back.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // begin, mark successful, end: endTransaction commits only if
                // setTransactionSuccessful ran. That is why the return value is taken before the
                // finally block.
                __db.beginTransaction();
                try {
                    // insertAndReturnId returns the rowid SQLite assigned. For an entity with id
                    // 0, this is the newly generated key, which the caller needs to refer to the
                    // row later.
                    final Long _result = __insertAdapterOfMessageEntity.insertAndReturnId(message);
                    // Must run before endTransaction. If the insert throws, this call is skipped
                    // and the write is undone.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Suspends until the full-row update by _id is done, then returns Unit. All thirty columns are
    // rewritten, so a caller changing one field must pass an entity whose other fields are already
    // current.
    @Override
    public Object update(final MessageEntity message, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the entity and runs the UPDATE. Its row count is dropped, so
                    // the caller cannot tell whether any row matched.
                    __updateAdapterOfMessageEntity.handle(message);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Suspends while removing the row with the given key outright. A key with no row deletes
    // nothing and raises no error.
    @Override
    public Object deleteById(final long _id, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // acquire hands out the shared compiled DELETE, or a new statement if another
                // caller currently holds the shared one. The release in the finally marks the
                // shared copy free again. Without it, every later call would compile a fresh
                // statement.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                // Bound before the transaction starts. Binding only touches the statement object
                // and needs no transaction.
                _stmt.bindLong(1, _id);
                __db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of rows removed, 0 or 1 for a key,
                    // and that number is ignored.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released after endTransaction, even when the delete threw, so the shared
                    // statement is free for the next caller.
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, continuation);
    }

    // Writes the whole list in one transaction: either every entity is stored or, if any one
    // throws, none are. An empty list opens and commits a transaction that writes nothing.
    @Override
    public Object insertOrReplace(final List<? extends MessageEntity> messages,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // insert(list) binds and executes the REPLACE statement once per entity, in
                    // list order. If two entities in the same list share a key, the later one ends
                    // up in the table.
                    __insertOrReplaceAdapterOfMessageEntity.insert(messages);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Blocking lookup, on the caller's thread, of one message in the group whose notified_state is
    // 'failure' and that is not locally deleted. With no ORDER BY, SQLite decides which failing
    // row comes back when there are several. Returns null when none match.
    @Override
    public MessageEntity getFailedMessage(final String crowdId) {
        // LIMIT 1 caps the result at one row. local_deleted = 0 hides rows flagged by
        // markLocalDeleted, as every group read here does.
        final String _sql = "SELECT * FROM messages WHERE group_id = ? AND local_deleted = 0 AND notified_state = 'failure' LIMIT 1";
        // RoomSQLiteQuery.acquire takes a pooled query object with room for one argument. The
        // finally below returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null group id is bound as NULL. group_id = NULL is never true in SQL, so the lookup
        // then finds nothing and returns null.
        if (crowdId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, crowdId);
        }
        // Room throws IllegalStateException here if this thread inherited the context of a
        // suspending transaction without being inside that transaction. A blocking read there
        // could not join it.
        __db.assertNotSuspendingTransaction();
        // Runs the query with no cancellation signal and returns a cursor. The cursor must be
        // closed in the finally block even when mapping fails.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once per call. A missing column throws
            // IllegalArgumentException before any row is read. SELECT * ties these lookups to the
            // table's actual column names, so renaming a column breaks them here at run time.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "transceiver_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_at");
            final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_state");
            final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_at");
            final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "local_deleted");
            final int _cursorIndexOfIsDestroySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_deleted");
            final int _cursorIndexOfExtraImageImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfExtraImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
            final int _cursorIndexOfExtraImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfExtraImageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_thumbnail_url");
            final int _cursorIndexOfExtraSystemEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_type");
            final int _cursorIndexOfExtraSystemEventTargetTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_target_transceiver_id");
            final int _cursorIndexOfExtraRecommendName = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_name");
            final int _cursorIndexOfExtraRecommendFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_frequency");
            final int _cursorIndexOfExtraRecommendPeriodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_period_number");
            final int _cursorIndexOfExtraRecommendBetType = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_bet_type");
            final int _cursorIndexOfExtraRecommendDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_description");
            final int _cursorIndexOfExtraRecommendOptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_text");
            final int _cursorIndexOfExtraRecommendOptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_color");
            final int _cursorIndexOfExtraRecommendActionIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_icon");
            final int _cursorIndexOfExtraRecommendActionLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_label");
            final int _cursorIndexOfExtraRecommendActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_url");
            final MessageEntity _result;
            // Only the first row is mapped. LIMIT 1 guarantees there is at most one.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpUpdateAt;
                if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                    _tmpUpdateAt = null;
                } else {
                    _tmpUpdateAt = _cursor.getString(_cursorIndexOfUpdateAt);
                }
                // Text is turned back into LocalDateTime through the same Converters used for
                // writing. A NULL column reaches the converter as null, and the converter's result
                // is passed on unchanged.
                final LocalDateTime _tmpUpdateAt_1 = Converters.INSTANCE.stringToTimestamp(_tmpUpdateAt);
                final LocalDateTime _tmpCreateAt;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCreateAt);
                }
                _tmpCreateAt = Converters.INSTANCE.stringToTimestamp(_tmp);
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpGroupId;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _tmpGroupId = null;
                } else {
                    _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                }
                final long _tmpTransceiverId;
                // Read with getLong and no NULL check. Every writer in this class binds
                // transceiver_id with bindLong.
                _tmpTransceiverId = _cursor.getLong(_cursorIndexOfTransceiverId);
                final MessageType _tmpType;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfType);
                }
                _tmpType = Converters.INSTANCE.stringToMessageType(_tmp_1);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final boolean _tmpIsRead;
                final int _tmp_2;
                // Any non-zero integer reads back as true, matching the 1/0 written by the
                // adapters.
                _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
                _tmpIsRead = _tmp_2 != 0;
                final LocalDateTime _tmpReadAt;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfReadAt)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfReadAt);
                }
                _tmpReadAt = Converters.INSTANCE.stringToTimestamp(_tmp_3);
                final NotifiedState _tmpSendState;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfSendState)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfSendState);
                }
                _tmpSendState = Converters.INSTANCE.stringToNotifiedState(_tmp_4);
                final LocalDateTime _tmpSendAt;
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfSendAt)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfSendAt);
                }
                _tmpSendAt = Converters.INSTANCE.stringToTimestamp(_tmp_5);
                final boolean _tmpIsLocalDeleted;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
                _tmpIsLocalDeleted = _tmp_6 != 0;
                final boolean _tmpIsDestroySelf;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsDestroySelf);
                _tmpIsDestroySelf = _tmp_7 != 0;
                final MessageEntity.Extra _tmpExtra;
                // Extra is rebuilt only when at least one of its sixteen columns holds a value,
                // otherwise the entity gets a null Extra. For example, a row with only
                // system_event_type set fails this test and goes on to build an Extra holding just
                // a SystemEvent, with a null Image and a null Recommend.
                if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                    _tmpExtra = null;
                } else {
                    final MessageEntity.Extra.Image _tmpImage;
                    // Image is null exactly when its four columns are all NULL. A single non-NULL
                    // field, such as image_url alone, produces an Image with that url and three
                    // null fields.
                    if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                        _tmpImage = null;
                    } else {
                        final String _tmpImageId;
                        if (_cursor.isNull(_cursorIndexOfExtraImageImageId)) {
                            _tmpImageId = null;
                        } else {
                            _tmpImageId = _cursor.getString(_cursorIndexOfExtraImageImageId);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfExtraImagePath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfExtraImagePath);
                        }
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfExtraImageUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfExtraImageUrl);
                        }
                        final String _tmpThumbnailUrl;
                        if (_cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                            _tmpThumbnailUrl = null;
                        } else {
                            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfExtraImageThumbnailUrl);
                        }
                        _tmpImage = new MessageEntity.Extra.Image(_tmpImageId, _tmpPath, _tmpUrl, _tmpThumbnailUrl);
                    }
                    final MessageEntity.Extra.SystemEvent _tmpSystemEvent;
                    // A SystemEvent exists when either of its two columns is set.
                    if (_cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId)) {
                        _tmpSystemEvent = null;
                    } else {
                        final GroupEventType _tmpType_1;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfExtraSystemEventType)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfExtraSystemEventType);
                        }
                        // The stored event type text is turned back into a GroupEventType by
                        // Converters. A NULL column passes null to the converter.
                        _tmpType_1 = Converters.INSTANCE.stringToGroupEventType(_tmp_8);
                        final long _tmpTargetTransceiverId;
                        // Read with getLong and no NULL check. The writers store a number in this
                        // column whenever they write a SystemEvent.
                        _tmpTargetTransceiverId = _cursor.getLong(_cursorIndexOfExtraSystemEventTargetTransceiverId);
                        _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(_tmpType_1, _tmpTargetTransceiverId);
                    }
                    final MessageEntity.Extra.Recommend _tmpRecommend;
                    // Recommend exists when any of its ten columns holds a value, including the
                    // nested Option and Action columns. A row with only recommend_action_url set
                    // therefore yields a Recommend with five null text fields, a null Option and
                    // an Action carrying just the url.
                    if (_cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                        _tmpRecommend = null;
                    } else {
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfExtraRecommendName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfExtraRecommendName);
                        }
                        final String _tmpFrequency;
                        if (_cursor.isNull(_cursorIndexOfExtraRecommendFrequency)) {
                            _tmpFrequency = null;
                        } else {
                            _tmpFrequency = _cursor.getString(_cursorIndexOfExtraRecommendFrequency);
                        }
                        final String _tmpPeriodNumber;
                        if (_cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber)) {
                            _tmpPeriodNumber = null;
                        } else {
                            _tmpPeriodNumber = _cursor.getString(_cursorIndexOfExtraRecommendPeriodNumber);
                        }
                        final String _tmpBetType;
                        if (_cursor.isNull(_cursorIndexOfExtraRecommendBetType)) {
                            _tmpBetType = null;
                        } else {
                            _tmpBetType = _cursor.getString(_cursorIndexOfExtraRecommendBetType);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfExtraRecommendDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfExtraRecommendDescription);
                        }
                        final MessageEntity.Extra.Recommend.Option _tmpOption;
                        // Option exists when either its text or its color column is set.
                        if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                            _tmpOption = null;
                        } else {
                            final String _tmpText;
                            if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText)) {
                                _tmpText = null;
                            } else {
                                _tmpText = _cursor.getString(_cursorIndexOfExtraRecommendOptionText);
                            }
                            final String _tmpColor;
                            if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                _tmpColor = null;
                            } else {
                                _tmpColor = _cursor.getString(_cursorIndexOfExtraRecommendOptionColor);
                            }
                            _tmpOption = new MessageEntity.Extra.Recommend.Option(_tmpText, _tmpColor);
                        }
                        final MessageEntity.Extra.Recommend.Action _tmpAction;
                        // Action exists when its icon, label or url column is set.
                        if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                            _tmpAction = null;
                        } else {
                            final String _tmpIcon;
                            if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon)) {
                                _tmpIcon = null;
                            } else {
                                _tmpIcon = _cursor.getString(_cursorIndexOfExtraRecommendActionIcon);
                            }
                            final String _tmpLabel;
                            if (_cursor.isNull(_cursorIndexOfExtraRecommendActionLabel)) {
                                _tmpLabel = null;
                            } else {
                                _tmpLabel = _cursor.getString(_cursorIndexOfExtraRecommendActionLabel);
                            }
                            final String _tmpUrl_1;
                            if (_cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                _tmpUrl_1 = null;
                            } else {
                                _tmpUrl_1 = _cursor.getString(_cursorIndexOfExtraRecommendActionUrl);
                            }
                            _tmpAction = new MessageEntity.Extra.Recommend.Action(_tmpIcon, _tmpLabel, _tmpUrl_1);
                        }
                        // The constructor order differs from the column order. Here option comes
                        // before description, while the table stores description in column 25 and
                        // option in columns 26 and 27.
                        _tmpRecommend = new MessageEntity.Extra.Recommend(_tmpName, _tmpFrequency, _tmpPeriodNumber, _tmpBetType, _tmpOption, _tmpDescription, _tmpAction);
                    }
                    // Extra receives whichever of its three parts were found. Any one part may be
                    // null, provided at least one of the sixteen columns was set.
                    _tmpExtra = new MessageEntity.Extra(_tmpImage, _tmpSystemEvent, _tmpRecommend);
                }
                // The argument order differs from the column order. extra comes right after
                // content and before the read flag, although its columns sit at the end of the
                // table.
                _result = new MessageEntity(_tmpId, _tmpUpdateAt_1, _tmpCreateAt, _tmpMessageId, _tmpGroupId, _tmpTransceiverId, _tmpType, _tmpContent, _tmpExtra, _tmpIsRead, _tmpReadAt, _tmpSendState, _tmpSendAt, _tmpIsLocalDeleted, _tmpIsDestroySelf);
            } else {
                // No matching row yields null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and then the pooled query released. Both happen even when a
            // column lookup or conversion throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Emits the group's first live message under the same ordering the paging source uses, or null
    // when the group has none. The Flow re-runs after any write to the messages table, even one in
    // another group, so collectors can receive the same message again.
    @Override
    public Flow<MessageEntity> observeLastMessage(String crowdId) {
        // ORDER BY compares notified_state as text in ascending order, so 'failure' rows come
        // before 'sent' rows because 'f' sorts before 's'. Within one state, the row with the
        // largest notified_at text comes first.
        final String _sql = "SELECT * FROM messages WHERE group_id = ? AND local_deleted = 0 ORDER BY notified_state ASC, notified_at DESC LIMIT 1";
        // Acquired once, when the Flow is built. Every re-run of the query reuses this bound
        // object instead of binding afresh.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (crowdId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, crowdId);
        }
        // createFlow watches the messages table and calls the callable once at the start and again
        // after each reported change. The true flag runs each call on the transaction executor.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"messages"}, new Callable<MessageEntity>() {
            @Override
            public void finalize() {
                // The bound query is needed for every re-run, so it can only go back to the pool
                // when the callable itself is garbage collected. This finalize is where that
                // happens.
                _statement.release();
            }

            @Override
            public MessageEntity call() throws Exception {
                // Each run reads inside its own transaction. It is marked successful only after
                // the row is fully mapped.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // Column lookups are repeated on every emission, because each run gets a
                        // new cursor.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                        final int _cursorIndexOfTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "transceiver_id");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
                        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                        final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                        final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_at");
                        final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_state");
                        final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_at");
                        final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "local_deleted");
                        final int _cursorIndexOfIsDestroySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_deleted");
                        final int _cursorIndexOfExtraImageImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
                        final int _cursorIndexOfExtraImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
                        final int _cursorIndexOfExtraImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                        final int _cursorIndexOfExtraImageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_thumbnail_url");
                        final int _cursorIndexOfExtraSystemEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_type");
                        final int _cursorIndexOfExtraSystemEventTargetTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_target_transceiver_id");
                        final int _cursorIndexOfExtraRecommendName = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_name");
                        final int _cursorIndexOfExtraRecommendFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_frequency");
                        final int _cursorIndexOfExtraRecommendPeriodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_period_number");
                        final int _cursorIndexOfExtraRecommendBetType = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_bet_type");
                        final int _cursorIndexOfExtraRecommendDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_description");
                        final int _cursorIndexOfExtraRecommendOptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_text");
                        final int _cursorIndexOfExtraRecommendOptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_color");
                        final int _cursorIndexOfExtraRecommendActionIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_icon");
                        final int _cursorIndexOfExtraRecommendActionLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_label");
                        final int _cursorIndexOfExtraRecommendActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_url");
                        final MessageEntity _result;
                        // Same row-to-entity mapping as getFailedMessage, including the null
                        // result when the group has no live row.
                        if (_cursor.moveToFirst()) {
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final String _tmpUpdateAt;
                            if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                                _tmpUpdateAt = null;
                            } else {
                                _tmpUpdateAt = _cursor.getString(_cursorIndexOfUpdateAt);
                            }
                            final LocalDateTime _tmpUpdateAt_1 = Converters.INSTANCE.stringToTimestamp(_tmpUpdateAt);
                            final LocalDateTime _tmpCreateAt;
                            final String _tmp;
                            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfCreateAt);
                            }
                            _tmpCreateAt = Converters.INSTANCE.stringToTimestamp(_tmp);
                            final String _tmpMessageId;
                            if (_cursor.isNull(_cursorIndexOfMessageId)) {
                                _tmpMessageId = null;
                            } else {
                                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                            }
                            final String _tmpGroupId;
                            if (_cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                            }
                            final long _tmpTransceiverId;
                            _tmpTransceiverId = _cursor.getLong(_cursorIndexOfTransceiverId);
                            final MessageType _tmpType;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfType);
                            }
                            _tmpType = Converters.INSTANCE.stringToMessageType(_tmp_1);
                            final String _tmpContent;
                            if (_cursor.isNull(_cursorIndexOfContent)) {
                                _tmpContent = null;
                            } else {
                                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                            }
                            final boolean _tmpIsRead;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
                            _tmpIsRead = _tmp_2 != 0;
                            final LocalDateTime _tmpReadAt;
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfReadAt)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfReadAt);
                            }
                            _tmpReadAt = Converters.INSTANCE.stringToTimestamp(_tmp_3);
                            final NotifiedState _tmpSendState;
                            final String _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfSendState)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfSendState);
                            }
                            _tmpSendState = Converters.INSTANCE.stringToNotifiedState(_tmp_4);
                            final LocalDateTime _tmpSendAt;
                            final String _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfSendAt)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getString(_cursorIndexOfSendAt);
                            }
                            _tmpSendAt = Converters.INSTANCE.stringToTimestamp(_tmp_5);
                            final boolean _tmpIsLocalDeleted;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
                            _tmpIsLocalDeleted = _tmp_6 != 0;
                            final boolean _tmpIsDestroySelf;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDestroySelf);
                            _tmpIsDestroySelf = _tmp_7 != 0;
                            final MessageEntity.Extra _tmpExtra;
                            // Extra is rebuilt by the same all-NULL rules as in getFailedMessage,
                            // so a row written with no Extra emits an entity whose Extra is null.
                            if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                _tmpExtra = null;
                            } else {
                                final MessageEntity.Extra.Image _tmpImage;
                                if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                    _tmpImage = null;
                                } else {
                                    final String _tmpImageId;
                                    if (_cursor.isNull(_cursorIndexOfExtraImageImageId)) {
                                        _tmpImageId = null;
                                    } else {
                                        _tmpImageId = _cursor.getString(_cursorIndexOfExtraImageImageId);
                                    }
                                    final String _tmpPath;
                                    if (_cursor.isNull(_cursorIndexOfExtraImagePath)) {
                                        _tmpPath = null;
                                    } else {
                                        _tmpPath = _cursor.getString(_cursorIndexOfExtraImagePath);
                                    }
                                    final String _tmpUrl;
                                    if (_cursor.isNull(_cursorIndexOfExtraImageUrl)) {
                                        _tmpUrl = null;
                                    } else {
                                        _tmpUrl = _cursor.getString(_cursorIndexOfExtraImageUrl);
                                    }
                                    final String _tmpThumbnailUrl;
                                    if (_cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                        _tmpThumbnailUrl = null;
                                    } else {
                                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfExtraImageThumbnailUrl);
                                    }
                                    _tmpImage = new MessageEntity.Extra.Image(_tmpImageId, _tmpPath, _tmpUrl, _tmpThumbnailUrl);
                                }
                                final MessageEntity.Extra.SystemEvent _tmpSystemEvent;
                                if (_cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId)) {
                                    _tmpSystemEvent = null;
                                } else {
                                    final GroupEventType _tmpType_1;
                                    final String _tmp_8;
                                    if (_cursor.isNull(_cursorIndexOfExtraSystemEventType)) {
                                        _tmp_8 = null;
                                    } else {
                                        _tmp_8 = _cursor.getString(_cursorIndexOfExtraSystemEventType);
                                    }
                                    _tmpType_1 = Converters.INSTANCE.stringToGroupEventType(_tmp_8);
                                    final long _tmpTargetTransceiverId;
                                    _tmpTargetTransceiverId = _cursor.getLong(_cursorIndexOfExtraSystemEventTargetTransceiverId);
                                    _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(_tmpType_1, _tmpTargetTransceiverId);
                                }
                                final MessageEntity.Extra.Recommend _tmpRecommend;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                    _tmpRecommend = null;
                                } else {
                                    final String _tmpName;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendName)) {
                                        _tmpName = null;
                                    } else {
                                        _tmpName = _cursor.getString(_cursorIndexOfExtraRecommendName);
                                    }
                                    final String _tmpFrequency;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendFrequency)) {
                                        _tmpFrequency = null;
                                    } else {
                                        _tmpFrequency = _cursor.getString(_cursorIndexOfExtraRecommendFrequency);
                                    }
                                    final String _tmpPeriodNumber;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber)) {
                                        _tmpPeriodNumber = null;
                                    } else {
                                        _tmpPeriodNumber = _cursor.getString(_cursorIndexOfExtraRecommendPeriodNumber);
                                    }
                                    final String _tmpBetType;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendBetType)) {
                                        _tmpBetType = null;
                                    } else {
                                        _tmpBetType = _cursor.getString(_cursorIndexOfExtraRecommendBetType);
                                    }
                                    final String _tmpDescription;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendDescription)) {
                                        _tmpDescription = null;
                                    } else {
                                        _tmpDescription = _cursor.getString(_cursorIndexOfExtraRecommendDescription);
                                    }
                                    final MessageEntity.Extra.Recommend.Option _tmpOption;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                        _tmpOption = null;
                                    } else {
                                        final String _tmpText;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText)) {
                                            _tmpText = null;
                                        } else {
                                            _tmpText = _cursor.getString(_cursorIndexOfExtraRecommendOptionText);
                                        }
                                        final String _tmpColor;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                            _tmpColor = null;
                                        } else {
                                            _tmpColor = _cursor.getString(_cursorIndexOfExtraRecommendOptionColor);
                                        }
                                        _tmpOption = new MessageEntity.Extra.Recommend.Option(_tmpText, _tmpColor);
                                    }
                                    final MessageEntity.Extra.Recommend.Action _tmpAction;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                        _tmpAction = null;
                                    } else {
                                        final String _tmpIcon;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon)) {
                                            _tmpIcon = null;
                                        } else {
                                            _tmpIcon = _cursor.getString(_cursorIndexOfExtraRecommendActionIcon);
                                        }
                                        final String _tmpLabel;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendActionLabel)) {
                                            _tmpLabel = null;
                                        } else {
                                            _tmpLabel = _cursor.getString(_cursorIndexOfExtraRecommendActionLabel);
                                        }
                                        final String _tmpUrl_1;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                            _tmpUrl_1 = null;
                                        } else {
                                            _tmpUrl_1 = _cursor.getString(_cursorIndexOfExtraRecommendActionUrl);
                                        }
                                        _tmpAction = new MessageEntity.Extra.Recommend.Action(_tmpIcon, _tmpLabel, _tmpUrl_1);
                                    }
                                    _tmpRecommend = new MessageEntity.Extra.Recommend(_tmpName, _tmpFrequency, _tmpPeriodNumber, _tmpBetType, _tmpOption, _tmpDescription, _tmpAction);
                                }
                                _tmpExtra = new MessageEntity.Extra(_tmpImage, _tmpSystemEvent, _tmpRecommend);
                            }
                            _result = new MessageEntity(_tmpId, _tmpUpdateAt_1, _tmpCreateAt, _tmpMessageId, _tmpGroupId, _tmpTransceiverId, _tmpType, _tmpContent, _tmpExtra, _tmpIsRead, _tmpReadAt, _tmpSendState, _tmpSendAt, _tmpIsLocalDeleted, _tmpIsDestroySelf);
                        } else {
                            _result = null;
                        }
                        // Reached only after mapping succeeds. If mapping throws, this is skipped
                        // and the finally ends the transaction unmarked.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Only the cursor is closed per run. The query object stays bound for the
                        // next emission and is released in finalize.
                        _cursor.close();
                    }
                } finally {
                    // Ends this run's transaction whatever happened inside it, so the next
                    // emission starts clean.
                    __db.endTransaction();
                }
            }
        });
    }

    // Suspends and returns the group's live message with notified_state 'sent' and the largest
    // notified_at text, or null. Unlike observeLastMessage, it reads once and never returns a
    // 'failure' row.
    @Override
    public Object getLastSentMessage(String crowdId, Continuation<? super MessageEntity> continuation) {
        // The 'sent' filter comes before the ordering. Among sent rows, only notified_at decides,
        // and LIMIT 1 keeps the top one.
        final String _sql = "SELECT * FROM messages WHERE group_id = ? AND local_deleted = 0 AND notified_state = 'sent' ORDER BY notified_at DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (crowdId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, crowdId);
        }
        // The signal lets a cancellation of the calling coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag makes this a plain read on the query executor, and the callable opens no
        // transaction of its own.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageEntity>() {
            @Override
            public MessageEntity call() throws Exception {
                // The cursor comes from a query bound before execute was called. crowdId has
                // already been fixed into the statement by then.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    final int _cursorIndexOfTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "transceiver_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                    final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_at");
                    final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_state");
                    final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_at");
                    final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "local_deleted");
                    final int _cursorIndexOfIsDestroySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_deleted");
                    final int _cursorIndexOfExtraImageImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
                    final int _cursorIndexOfExtraImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
                    final int _cursorIndexOfExtraImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                    final int _cursorIndexOfExtraImageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_thumbnail_url");
                    final int _cursorIndexOfExtraSystemEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_type");
                    final int _cursorIndexOfExtraSystemEventTargetTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_target_transceiver_id");
                    final int _cursorIndexOfExtraRecommendName = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_name");
                    final int _cursorIndexOfExtraRecommendFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_frequency");
                    final int _cursorIndexOfExtraRecommendPeriodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_period_number");
                    final int _cursorIndexOfExtraRecommendBetType = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_bet_type");
                    final int _cursorIndexOfExtraRecommendDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_description");
                    final int _cursorIndexOfExtraRecommendOptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_text");
                    final int _cursorIndexOfExtraRecommendOptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_color");
                    final int _cursorIndexOfExtraRecommendActionIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_icon");
                    final int _cursorIndexOfExtraRecommendActionLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_label");
                    final int _cursorIndexOfExtraRecommendActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_url");
                    final MessageEntity _result;
                    // Maps at most one row, with the same column handling as the other single-row
                    // reads.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpUpdateAt;
                        if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                            _tmpUpdateAt = null;
                        } else {
                            _tmpUpdateAt = _cursor.getString(_cursorIndexOfUpdateAt);
                        }
                        // update_at goes back through the timestamp converter just as create_at,
                        // read_at and notified_at do below.
                        final LocalDateTime _tmpUpdateAt_1 = Converters.INSTANCE.stringToTimestamp(_tmpUpdateAt);
                        final LocalDateTime _tmpCreateAt;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCreateAt);
                        }
                        _tmpCreateAt = Converters.INSTANCE.stringToTimestamp(_tmp);
                        final String _tmpMessageId;
                        if (_cursor.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null;
                        } else {
                            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                        }
                        final String _tmpGroupId;
                        if (_cursor.isNull(_cursorIndexOfGroupId)) {
                            _tmpGroupId = null;
                        } else {
                            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        }
                        final long _tmpTransceiverId;
                        _tmpTransceiverId = _cursor.getLong(_cursorIndexOfTransceiverId);
                        final MessageType _tmpType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = Converters.INSTANCE.stringToMessageType(_tmp_1);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final boolean _tmpIsRead;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
                        _tmpIsRead = _tmp_2 != 0;
                        final LocalDateTime _tmpReadAt;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfReadAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfReadAt);
                        }
                        _tmpReadAt = Converters.INSTANCE.stringToTimestamp(_tmp_3);
                        final NotifiedState _tmpSendState;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSendState)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfSendState);
                        }
                        _tmpSendState = Converters.INSTANCE.stringToNotifiedState(_tmp_4);
                        final LocalDateTime _tmpSendAt;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfSendAt)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfSendAt);
                        }
                        _tmpSendAt = Converters.INSTANCE.stringToTimestamp(_tmp_5);
                        final boolean _tmpIsLocalDeleted;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
                        _tmpIsLocalDeleted = _tmp_6 != 0;
                        final boolean _tmpIsDestroySelf;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsDestroySelf);
                        _tmpIsDestroySelf = _tmp_7 != 0;
                        final MessageEntity.Extra _tmpExtra;
                        // Extra reconstruction uses the shared all-NULL rules: Image, SystemEvent
                        // and Recommend each appear only when one of their own columns holds a
                        // value.
                        if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                            _tmpExtra = null;
                        } else {
                            final MessageEntity.Extra.Image _tmpImage;
                            if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                _tmpImage = null;
                            } else {
                                final String _tmpImageId;
                                if (_cursor.isNull(_cursorIndexOfExtraImageImageId)) {
                                    _tmpImageId = null;
                                } else {
                                    _tmpImageId = _cursor.getString(_cursorIndexOfExtraImageImageId);
                                }
                                final String _tmpPath;
                                if (_cursor.isNull(_cursorIndexOfExtraImagePath)) {
                                    _tmpPath = null;
                                } else {
                                    _tmpPath = _cursor.getString(_cursorIndexOfExtraImagePath);
                                }
                                final String _tmpUrl;
                                if (_cursor.isNull(_cursorIndexOfExtraImageUrl)) {
                                    _tmpUrl = null;
                                } else {
                                    _tmpUrl = _cursor.getString(_cursorIndexOfExtraImageUrl);
                                }
                                final String _tmpThumbnailUrl;
                                if (_cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                    _tmpThumbnailUrl = null;
                                } else {
                                    _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfExtraImageThumbnailUrl);
                                }
                                _tmpImage = new MessageEntity.Extra.Image(_tmpImageId, _tmpPath, _tmpUrl, _tmpThumbnailUrl);
                            }
                            final MessageEntity.Extra.SystemEvent _tmpSystemEvent;
                            if (_cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId)) {
                                _tmpSystemEvent = null;
                            } else {
                                final GroupEventType _tmpType_1;
                                final String _tmp_8;
                                if (_cursor.isNull(_cursorIndexOfExtraSystemEventType)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = _cursor.getString(_cursorIndexOfExtraSystemEventType);
                                }
                                _tmpType_1 = Converters.INSTANCE.stringToGroupEventType(_tmp_8);
                                final long _tmpTargetTransceiverId;
                                _tmpTargetTransceiverId = _cursor.getLong(_cursorIndexOfExtraSystemEventTargetTransceiverId);
                                _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(_tmpType_1, _tmpTargetTransceiverId);
                            }
                            final MessageEntity.Extra.Recommend _tmpRecommend;
                            if (_cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                _tmpRecommend = null;
                            } else {
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfExtraRecommendName);
                                }
                                final String _tmpFrequency;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendFrequency)) {
                                    _tmpFrequency = null;
                                } else {
                                    _tmpFrequency = _cursor.getString(_cursorIndexOfExtraRecommendFrequency);
                                }
                                final String _tmpPeriodNumber;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber)) {
                                    _tmpPeriodNumber = null;
                                } else {
                                    _tmpPeriodNumber = _cursor.getString(_cursorIndexOfExtraRecommendPeriodNumber);
                                }
                                final String _tmpBetType;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendBetType)) {
                                    _tmpBetType = null;
                                } else {
                                    _tmpBetType = _cursor.getString(_cursorIndexOfExtraRecommendBetType);
                                }
                                final String _tmpDescription;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendDescription)) {
                                    _tmpDescription = null;
                                } else {
                                    _tmpDescription = _cursor.getString(_cursorIndexOfExtraRecommendDescription);
                                }
                                final MessageEntity.Extra.Recommend.Option _tmpOption;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                    _tmpOption = null;
                                } else {
                                    final String _tmpText;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText)) {
                                        _tmpText = null;
                                    } else {
                                        _tmpText = _cursor.getString(_cursorIndexOfExtraRecommendOptionText);
                                    }
                                    final String _tmpColor;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                        _tmpColor = null;
                                    } else {
                                        _tmpColor = _cursor.getString(_cursorIndexOfExtraRecommendOptionColor);
                                    }
                                    _tmpOption = new MessageEntity.Extra.Recommend.Option(_tmpText, _tmpColor);
                                }
                                final MessageEntity.Extra.Recommend.Action _tmpAction;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                    _tmpAction = null;
                                } else {
                                    final String _tmpIcon;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon)) {
                                        _tmpIcon = null;
                                    } else {
                                        _tmpIcon = _cursor.getString(_cursorIndexOfExtraRecommendActionIcon);
                                    }
                                    final String _tmpLabel;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionLabel)) {
                                        _tmpLabel = null;
                                    } else {
                                        _tmpLabel = _cursor.getString(_cursorIndexOfExtraRecommendActionLabel);
                                    }
                                    final String _tmpUrl_1;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                        _tmpUrl_1 = null;
                                    } else {
                                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfExtraRecommendActionUrl);
                                    }
                                    _tmpAction = new MessageEntity.Extra.Recommend.Action(_tmpIcon, _tmpLabel, _tmpUrl_1);
                                }
                                // Arguments are passed in constructor order, with option before
                                // description, which is not the column order.
                                _tmpRecommend = new MessageEntity.Extra.Recommend(_tmpName, _tmpFrequency, _tmpPeriodNumber, _tmpBetType, _tmpOption, _tmpDescription, _tmpAction);
                            }
                            _tmpExtra = new MessageEntity.Extra(_tmpImage, _tmpSystemEvent, _tmpRecommend);
                        }
                        // Entity assembly places extra after content, as in the other readers.
                        _result = new MessageEntity(_tmpId, _tmpUpdateAt_1, _tmpCreateAt, _tmpMessageId, _tmpGroupId, _tmpTransceiverId, _tmpType, _tmpContent, _tmpExtra, _tmpIsRead, _tmpReadAt, _tmpSendState, _tmpSendAt, _tmpIsLocalDeleted, _tmpIsDestroySelf);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released right here because this query runs only once, unlike the Flow
                    // queries, which release in finalize.
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Paged list of a group's messages, served through a limit/offset data source.
    @Override
    public PagingSource<Integer, MessageEntity> getMessagePagingSource(String crowdId) {
        // No LIMIT here: the paging source wraps this query with its own LIMIT and OFFSET. The
        // ordering matches observeLastMessage and getMessagePosition, so the first paged item is
        // what observeLastMessage emits.
        final String _sql = "SELECT * FROM messages WHERE group_id = ? AND local_deleted = 0 ORDER BY notified_state ASC, notified_at DESC";
        // Bound once here and then shared by every page load of the source built below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (crowdId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, crowdId);
        }
        // A DataSource.Factory is built and then converted with asPagingSourceFactory, whose
        // invoke produces the PagingSource. Each call of this method therefore returns a fresh
        // source over the same bound query.
        return new DataSource.Factory<Integer, MessageEntity>() {
            @Override
            public LimitOffsetDataSource<MessageEntity> create() {
                // LimitOffsetDataSource counts the query's rows and loads pages through LIMIT and
                // OFFSET. It invalidates itself when the messages table changes, so the pager
                // reloads after any write.
                return new LimitOffsetDataSource<MessageEntity>(__db, _statement, true, false, "messages") {
                    @Override
                    public List<MessageEntity> convertRows(Cursor _cursor) {
                        // convertRows receives a cursor holding one page. Column positions are
                        // looked up again for every page.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                        final int _cursorIndexOfTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "transceiver_id");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
                        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                        final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                        final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_at");
                        final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_state");
                        final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_at");
                        final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "local_deleted");
                        final int _cursorIndexOfIsDestroySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_deleted");
                        final int _cursorIndexOfExtraImageImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
                        final int _cursorIndexOfExtraImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
                        final int _cursorIndexOfExtraImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                        final int _cursorIndexOfExtraImageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_thumbnail_url");
                        final int _cursorIndexOfExtraSystemEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_type");
                        final int _cursorIndexOfExtraSystemEventTargetTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_target_transceiver_id");
                        final int _cursorIndexOfExtraRecommendName = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_name");
                        final int _cursorIndexOfExtraRecommendFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_frequency");
                        final int _cursorIndexOfExtraRecommendPeriodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_period_number");
                        final int _cursorIndexOfExtraRecommendBetType = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_bet_type");
                        final int _cursorIndexOfExtraRecommendDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_description");
                        final int _cursorIndexOfExtraRecommendOptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_text");
                        final int _cursorIndexOfExtraRecommendOptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_color");
                        final int _cursorIndexOfExtraRecommendActionIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_icon");
                        final int _cursorIndexOfExtraRecommendActionLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_label");
                        final int _cursorIndexOfExtraRecommendActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_url");
                        // Sized to the page's row count so the list never has to grow while it is
                        // filled.
                        final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
                        // Each row of the page becomes one entity, in cursor order, which is the
                        // ORDER BY order of the query.
                        while (_cursor.moveToNext()) {
                            final MessageEntity _item;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final String _tmpUpdateAt;
                            if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                                _tmpUpdateAt = null;
                            } else {
                                _tmpUpdateAt = _cursor.getString(_cursorIndexOfUpdateAt);
                            }
                            // Timestamps in paged rows pass through the same converter as in the
                            // single-row reads, so a row reads the same way whether paged or
                            // looked up.
                            final LocalDateTime _tmpUpdateAt_1 = Converters.INSTANCE.stringToTimestamp(_tmpUpdateAt);
                            final LocalDateTime _tmpCreateAt;
                            final String _tmp;
                            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfCreateAt);
                            }
                            _tmpCreateAt = Converters.INSTANCE.stringToTimestamp(_tmp);
                            final String _tmpMessageId;
                            if (_cursor.isNull(_cursorIndexOfMessageId)) {
                                _tmpMessageId = null;
                            } else {
                                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                            }
                            final String _tmpGroupId;
                            if (_cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                            }
                            final long _tmpTransceiverId;
                            _tmpTransceiverId = _cursor.getLong(_cursorIndexOfTransceiverId);
                            final MessageType _tmpType;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfType);
                            }
                            _tmpType = Converters.INSTANCE.stringToMessageType(_tmp_1);
                            final String _tmpContent;
                            if (_cursor.isNull(_cursorIndexOfContent)) {
                                _tmpContent = null;
                            } else {
                                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                            }
                            final boolean _tmpIsRead;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
                            // The read flag decodes as for the other readers: any non-zero value
                            // is true.
                            _tmpIsRead = _tmp_2 != 0;
                            final LocalDateTime _tmpReadAt;
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfReadAt)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfReadAt);
                            }
                            _tmpReadAt = Converters.INSTANCE.stringToTimestamp(_tmp_3);
                            final NotifiedState _tmpSendState;
                            final String _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfSendState)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfSendState);
                            }
                            _tmpSendState = Converters.INSTANCE.stringToNotifiedState(_tmp_4);
                            final LocalDateTime _tmpSendAt;
                            final String _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfSendAt)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getString(_cursorIndexOfSendAt);
                            }
                            _tmpSendAt = Converters.INSTANCE.stringToTimestamp(_tmp_5);
                            final boolean _tmpIsLocalDeleted;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
                            _tmpIsLocalDeleted = _tmp_6 != 0;
                            final boolean _tmpIsDestroySelf;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDestroySelf);
                            _tmpIsDestroySelf = _tmp_7 != 0;
                            final MessageEntity.Extra _tmpExtra;
                            // The same Extra rules as elsewhere are applied to each row
                            // independently, so neighbouring messages in one page can have
                            // different optional parts.
                            if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                _tmpExtra = null;
                            } else {
                                final MessageEntity.Extra.Image _tmpImage;
                                // Image is null for a row whose four image columns are all NULL,
                                // and built with whatever fields are present otherwise.
                                if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                    _tmpImage = null;
                                } else {
                                    final String _tmpImageId;
                                    if (_cursor.isNull(_cursorIndexOfExtraImageImageId)) {
                                        _tmpImageId = null;
                                    } else {
                                        _tmpImageId = _cursor.getString(_cursorIndexOfExtraImageImageId);
                                    }
                                    final String _tmpPath;
                                    if (_cursor.isNull(_cursorIndexOfExtraImagePath)) {
                                        _tmpPath = null;
                                    } else {
                                        _tmpPath = _cursor.getString(_cursorIndexOfExtraImagePath);
                                    }
                                    final String _tmpUrl;
                                    if (_cursor.isNull(_cursorIndexOfExtraImageUrl)) {
                                        _tmpUrl = null;
                                    } else {
                                        _tmpUrl = _cursor.getString(_cursorIndexOfExtraImageUrl);
                                    }
                                    final String _tmpThumbnailUrl;
                                    if (_cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                        _tmpThumbnailUrl = null;
                                    } else {
                                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfExtraImageThumbnailUrl);
                                    }
                                    _tmpImage = new MessageEntity.Extra.Image(_tmpImageId, _tmpPath, _tmpUrl, _tmpThumbnailUrl);
                                }
                                final MessageEntity.Extra.SystemEvent _tmpSystemEvent;
                                // SystemEvent is present when its type or its target id column
                                // holds a value.
                                if (_cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId)) {
                                    _tmpSystemEvent = null;
                                } else {
                                    final GroupEventType _tmpType_1;
                                    final String _tmp_8;
                                    if (_cursor.isNull(_cursorIndexOfExtraSystemEventType)) {
                                        _tmp_8 = null;
                                    } else {
                                        _tmp_8 = _cursor.getString(_cursorIndexOfExtraSystemEventType);
                                    }
                                    _tmpType_1 = Converters.INSTANCE.stringToGroupEventType(_tmp_8);
                                    final long _tmpTargetTransceiverId;
                                    _tmpTargetTransceiverId = _cursor.getLong(_cursorIndexOfExtraSystemEventTargetTransceiverId);
                                    _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(_tmpType_1, _tmpTargetTransceiverId);
                                }
                                final MessageEntity.Extra.Recommend _tmpRecommend;
                                // Recommend is present when any of its ten columns holds a value,
                                // nested Option and Action included.
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                    _tmpRecommend = null;
                                } else {
                                    final String _tmpName;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendName)) {
                                        _tmpName = null;
                                    } else {
                                        _tmpName = _cursor.getString(_cursorIndexOfExtraRecommendName);
                                    }
                                    final String _tmpFrequency;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendFrequency)) {
                                        _tmpFrequency = null;
                                    } else {
                                        _tmpFrequency = _cursor.getString(_cursorIndexOfExtraRecommendFrequency);
                                    }
                                    final String _tmpPeriodNumber;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber)) {
                                        _tmpPeriodNumber = null;
                                    } else {
                                        _tmpPeriodNumber = _cursor.getString(_cursorIndexOfExtraRecommendPeriodNumber);
                                    }
                                    final String _tmpBetType;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendBetType)) {
                                        _tmpBetType = null;
                                    } else {
                                        _tmpBetType = _cursor.getString(_cursorIndexOfExtraRecommendBetType);
                                    }
                                    final String _tmpDescription;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendDescription)) {
                                        _tmpDescription = null;
                                    } else {
                                        _tmpDescription = _cursor.getString(_cursorIndexOfExtraRecommendDescription);
                                    }
                                    final MessageEntity.Extra.Recommend.Option _tmpOption;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                        _tmpOption = null;
                                    } else {
                                        final String _tmpText;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText)) {
                                            _tmpText = null;
                                        } else {
                                            _tmpText = _cursor.getString(_cursorIndexOfExtraRecommendOptionText);
                                        }
                                        final String _tmpColor;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                            _tmpColor = null;
                                        } else {
                                            _tmpColor = _cursor.getString(_cursorIndexOfExtraRecommendOptionColor);
                                        }
                                        _tmpOption = new MessageEntity.Extra.Recommend.Option(_tmpText, _tmpColor);
                                    }
                                    final MessageEntity.Extra.Recommend.Action _tmpAction;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                        _tmpAction = null;
                                    } else {
                                        final String _tmpIcon;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon)) {
                                            _tmpIcon = null;
                                        } else {
                                            _tmpIcon = _cursor.getString(_cursorIndexOfExtraRecommendActionIcon);
                                        }
                                        final String _tmpLabel;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendActionLabel)) {
                                            _tmpLabel = null;
                                        } else {
                                            _tmpLabel = _cursor.getString(_cursorIndexOfExtraRecommendActionLabel);
                                        }
                                        final String _tmpUrl_1;
                                        if (_cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                            _tmpUrl_1 = null;
                                        } else {
                                            _tmpUrl_1 = _cursor.getString(_cursorIndexOfExtraRecommendActionUrl);
                                        }
                                        _tmpAction = new MessageEntity.Extra.Recommend.Action(_tmpIcon, _tmpLabel, _tmpUrl_1);
                                    }
                                    // option precedes description in the Recommend constructor,
                                    // the reverse of their column positions.
                                    _tmpRecommend = new MessageEntity.Extra.Recommend(_tmpName, _tmpFrequency, _tmpPeriodNumber, _tmpBetType, _tmpOption, _tmpDescription, _tmpAction);
                                }
                                _tmpExtra = new MessageEntity.Extra(_tmpImage, _tmpSystemEvent, _tmpRecommend);
                            }
                            // The entity is built in constructor order, with extra after content,
                            // and is added to the page list in row order.
                            _item = new MessageEntity(_tmpId, _tmpUpdateAt_1, _tmpCreateAt, _tmpMessageId, _tmpGroupId, _tmpTransceiverId, _tmpType, _tmpContent, _tmpExtra, _tmpIsRead, _tmpReadAt, _tmpSendState, _tmpSendAt, _tmpIsLocalDeleted, _tmpIsDestroySelf);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        }.asPagingSourceFactory().invoke();
    }

    // Counts the live rows of the group, leaving out rows flagged local_deleted, as the other group
    // queries here do. COUNT(*) always returns exactly one non-null row, so the null branches below
    // are not reached. A null crowdId yields 0, because "= NULL" matches nothing.
    @Override
    public Flow<Integer> observeMessageCount(String crowdId) {
        final String _sql = "SELECT COUNT(*) FROM messages WHERE group_id = ? AND local_deleted = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (crowdId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, crowdId);
        }
        // Re-runs the count after every write to the messages table. The emitted number follows
        // inserts, replaces, deletes and local_deleted updates, and it can repeat when a write
        // touched another group.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"messages"}, new Callable<Integer>() {
            @Override
            public void finalize() {
                // Returns the pooled query to its pool when the callable is garbage collected, as
                // in observeLastMessage.
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                // The count runs in its own transaction each time, ended in the outer finally
                // whether or not reading succeeds.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        final Integer _result;
                        if (_cursor.moveToFirst()) {
                            if (_cursor.isNull(0)) {
                                _result = null;
                            } else {
                                _result = _cursor.getInt(0);
                            }
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    // Suspends and returns the 1-based position of a message among the group's live messages, in
    // the order used by the paging source. Returns null when no live row of the group has that
    // message_id.
    @Override
    public Object getMessagePosition(String crowdId, String messageId,
            Continuation<? super Integer> continuation) {
        // For the target row t1, the subquery counts live rows of the group that sort ahead of it:
        // those with a smaller notified_state text, or the same state and a larger notified_at
        // text. Adding 1 turns that count into a position. Example: rows F ('failure') and S1, S2
        // (both 'sent', S1 later). For S2 the count is 2 (F and S1), so the result is 3.
        final String _sql = "\n"
                + "            SELECT \n"
                + "                (SELECT COUNT(*) \n"
                + "                FROM \n"
                + "                    messages t2 \n"
                + "                WHERE \n"
                + "                    group_id = ? \n"
                + "                AND \n"
                + "                    local_deleted = 0 \n"
                + "                AND \n"
                + "                    (notified_state < t1.notified_state OR (notified_state = t1.notified_state AND notified_at > t1.notified_at))\n"
                + "                ) + 1 AS position\n"
                + "            FROM\n"
                + "                messages t1\n"
                + "            WHERE\n"
                + "                group_id = ?\n"
                + "            AND \n"
                + "                local_deleted = 0\n"
                + "            AND\n"
                + "                message_id = ?\n"
                + "            ORDER BY\n"
                + "                notified_state ASC, notified_at DESC\n"
                + "        ";
        // Three placeholders, in text order: the subquery's group_id, the outer group_id, then
        // message_id. Inside the subquery, bare column names refer to t2, the innermost table.
        // Only the t1. prefixes reach the target row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (crowdId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, crowdId);
        }
        // The group id is bound a second time for the outer WHERE. Both copies must hold the same
        // value so that the target row and the rows counted come from one group.
        _argIndex = 2;
        if (crowdId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, crowdId);
        }
        // message_id selects t1. If several live rows of the group share it, the ORDER BY decides
        // whose position is read first.
        _argIndex = 3;
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs with the true flag and an explicit transaction, like the Flow reads, and with a
        // cancellation signal tied to the caller's coroutine.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        final Integer _result;
                        // Rows tied with the target on both notified_state and notified_at are not
                        // counted, so tied rows report the same position. A target whose
                        // notified_at is NULL counts only rows of a smaller state, because any
                        // comparison with NULL is not true.
                        if (_cursor.moveToFirst()) {
                            if (_cursor.isNull(0)) {
                                _result = null;
                            } else {
                                _result = _cursor.getInt(0);
                            }
                        } else {
                            // No target row gives null, which a caller can tell apart from any
                            // real position, since positions start at 1.
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        // The pooled query is released inside the transaction's try, before
                        // endTransaction runs in the outer finally.
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Suspends and returns the row with this _id, or null. There is no local_deleted filter, so
    // rows flagged by markLocalDeleted still come back here.
    @Override
    public Object getMessageById(long id, Continuation<? super MessageEntity> continuation) {
        final String _sql = "SELECT * FROM messages WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The key is a primitive long, so there is no NULL branch and the value is bound as it is.
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // A plain read, false flag, with no transaction. The cancellation signal ties the query to
        // the calling coroutine.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageEntity>() {
            @Override
            public MessageEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    final int _cursorIndexOfTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "transceiver_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                    final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_at");
                    final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_state");
                    final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_at");
                    final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "local_deleted");
                    final int _cursorIndexOfIsDestroySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_deleted");
                    final int _cursorIndexOfExtraImageImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
                    final int _cursorIndexOfExtraImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
                    final int _cursorIndexOfExtraImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                    final int _cursorIndexOfExtraImageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_thumbnail_url");
                    final int _cursorIndexOfExtraSystemEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_type");
                    final int _cursorIndexOfExtraSystemEventTargetTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_target_transceiver_id");
                    final int _cursorIndexOfExtraRecommendName = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_name");
                    final int _cursorIndexOfExtraRecommendFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_frequency");
                    final int _cursorIndexOfExtraRecommendPeriodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_period_number");
                    final int _cursorIndexOfExtraRecommendBetType = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_bet_type");
                    final int _cursorIndexOfExtraRecommendDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_description");
                    final int _cursorIndexOfExtraRecommendOptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_text");
                    final int _cursorIndexOfExtraRecommendOptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_color");
                    final int _cursorIndexOfExtraRecommendActionIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_icon");
                    final int _cursorIndexOfExtraRecommendActionLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_label");
                    final int _cursorIndexOfExtraRecommendActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_url");
                    final MessageEntity _result;
                    // At most one row can match a key. The mapping is the one shared by all
                    // single-row reads in this class.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpUpdateAt;
                        if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                            _tmpUpdateAt = null;
                        } else {
                            _tmpUpdateAt = _cursor.getString(_cursorIndexOfUpdateAt);
                        }
                        final LocalDateTime _tmpUpdateAt_1 = Converters.INSTANCE.stringToTimestamp(_tmpUpdateAt);
                        final LocalDateTime _tmpCreateAt;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCreateAt);
                        }
                        _tmpCreateAt = Converters.INSTANCE.stringToTimestamp(_tmp);
                        final String _tmpMessageId;
                        if (_cursor.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null;
                        } else {
                            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                        }
                        final String _tmpGroupId;
                        if (_cursor.isNull(_cursorIndexOfGroupId)) {
                            _tmpGroupId = null;
                        } else {
                            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        }
                        final long _tmpTransceiverId;
                        _tmpTransceiverId = _cursor.getLong(_cursorIndexOfTransceiverId);
                        final MessageType _tmpType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = Converters.INSTANCE.stringToMessageType(_tmp_1);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final boolean _tmpIsRead;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
                        _tmpIsRead = _tmp_2 != 0;
                        final LocalDateTime _tmpReadAt;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfReadAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfReadAt);
                        }
                        _tmpReadAt = Converters.INSTANCE.stringToTimestamp(_tmp_3);
                        final NotifiedState _tmpSendState;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSendState)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfSendState);
                        }
                        _tmpSendState = Converters.INSTANCE.stringToNotifiedState(_tmp_4);
                        final LocalDateTime _tmpSendAt;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfSendAt)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfSendAt);
                        }
                        _tmpSendAt = Converters.INSTANCE.stringToTimestamp(_tmp_5);
                        final boolean _tmpIsLocalDeleted;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
                        _tmpIsLocalDeleted = _tmp_6 != 0;
                        final boolean _tmpIsDestroySelf;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsDestroySelf);
                        _tmpIsDestroySelf = _tmp_7 != 0;
                        final MessageEntity.Extra _tmpExtra;
                        // Extra follows the usual all-NULL rules, so a row written without an
                        // Extra reads back with a null Extra.
                        if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                            _tmpExtra = null;
                        } else {
                            final MessageEntity.Extra.Image _tmpImage;
                            if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                _tmpImage = null;
                            } else {
                                final String _tmpImageId;
                                if (_cursor.isNull(_cursorIndexOfExtraImageImageId)) {
                                    _tmpImageId = null;
                                } else {
                                    _tmpImageId = _cursor.getString(_cursorIndexOfExtraImageImageId);
                                }
                                final String _tmpPath;
                                if (_cursor.isNull(_cursorIndexOfExtraImagePath)) {
                                    _tmpPath = null;
                                } else {
                                    _tmpPath = _cursor.getString(_cursorIndexOfExtraImagePath);
                                }
                                final String _tmpUrl;
                                if (_cursor.isNull(_cursorIndexOfExtraImageUrl)) {
                                    _tmpUrl = null;
                                } else {
                                    _tmpUrl = _cursor.getString(_cursorIndexOfExtraImageUrl);
                                }
                                final String _tmpThumbnailUrl;
                                if (_cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                    _tmpThumbnailUrl = null;
                                } else {
                                    _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfExtraImageThumbnailUrl);
                                }
                                _tmpImage = new MessageEntity.Extra.Image(_tmpImageId, _tmpPath, _tmpUrl, _tmpThumbnailUrl);
                            }
                            final MessageEntity.Extra.SystemEvent _tmpSystemEvent;
                            if (_cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId)) {
                                _tmpSystemEvent = null;
                            } else {
                                final GroupEventType _tmpType_1;
                                final String _tmp_8;
                                if (_cursor.isNull(_cursorIndexOfExtraSystemEventType)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = _cursor.getString(_cursorIndexOfExtraSystemEventType);
                                }
                                _tmpType_1 = Converters.INSTANCE.stringToGroupEventType(_tmp_8);
                                final long _tmpTargetTransceiverId;
                                _tmpTargetTransceiverId = _cursor.getLong(_cursorIndexOfExtraSystemEventTargetTransceiverId);
                                _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(_tmpType_1, _tmpTargetTransceiverId);
                            }
                            final MessageEntity.Extra.Recommend _tmpRecommend;
                            if (_cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                _tmpRecommend = null;
                            } else {
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfExtraRecommendName);
                                }
                                final String _tmpFrequency;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendFrequency)) {
                                    _tmpFrequency = null;
                                } else {
                                    _tmpFrequency = _cursor.getString(_cursorIndexOfExtraRecommendFrequency);
                                }
                                final String _tmpPeriodNumber;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber)) {
                                    _tmpPeriodNumber = null;
                                } else {
                                    _tmpPeriodNumber = _cursor.getString(_cursorIndexOfExtraRecommendPeriodNumber);
                                }
                                final String _tmpBetType;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendBetType)) {
                                    _tmpBetType = null;
                                } else {
                                    _tmpBetType = _cursor.getString(_cursorIndexOfExtraRecommendBetType);
                                }
                                final String _tmpDescription;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendDescription)) {
                                    _tmpDescription = null;
                                } else {
                                    _tmpDescription = _cursor.getString(_cursorIndexOfExtraRecommendDescription);
                                }
                                final MessageEntity.Extra.Recommend.Option _tmpOption;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                    _tmpOption = null;
                                } else {
                                    final String _tmpText;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText)) {
                                        _tmpText = null;
                                    } else {
                                        _tmpText = _cursor.getString(_cursorIndexOfExtraRecommendOptionText);
                                    }
                                    final String _tmpColor;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                        _tmpColor = null;
                                    } else {
                                        _tmpColor = _cursor.getString(_cursorIndexOfExtraRecommendOptionColor);
                                    }
                                    _tmpOption = new MessageEntity.Extra.Recommend.Option(_tmpText, _tmpColor);
                                }
                                final MessageEntity.Extra.Recommend.Action _tmpAction;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                    _tmpAction = null;
                                } else {
                                    final String _tmpIcon;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon)) {
                                        _tmpIcon = null;
                                    } else {
                                        _tmpIcon = _cursor.getString(_cursorIndexOfExtraRecommendActionIcon);
                                    }
                                    final String _tmpLabel;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionLabel)) {
                                        _tmpLabel = null;
                                    } else {
                                        _tmpLabel = _cursor.getString(_cursorIndexOfExtraRecommendActionLabel);
                                    }
                                    final String _tmpUrl_1;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                        _tmpUrl_1 = null;
                                    } else {
                                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfExtraRecommendActionUrl);
                                    }
                                    _tmpAction = new MessageEntity.Extra.Recommend.Action(_tmpIcon, _tmpLabel, _tmpUrl_1);
                                }
                                _tmpRecommend = new MessageEntity.Extra.Recommend(_tmpName, _tmpFrequency, _tmpPeriodNumber, _tmpBetType, _tmpOption, _tmpDescription, _tmpAction);
                            }
                            _tmpExtra = new MessageEntity.Extra(_tmpImage, _tmpSystemEvent, _tmpRecommend);
                        }
                        // Entity assembly uses constructor order, with extra placed after content.
                        _result = new MessageEntity(_tmpId, _tmpUpdateAt_1, _tmpCreateAt, _tmpMessageId, _tmpGroupId, _tmpTransceiverId, _tmpType, _tmpContent, _tmpExtra, _tmpIsRead, _tmpReadAt, _tmpSendState, _tmpSendAt, _tmpIsLocalDeleted, _tmpIsDestroySelf);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Suspends and returns a row whose message_id matches, or null. Like getMessageById, it
    // ignores the group and includes locally deleted rows. With no ORDER BY or LIMIT, if several
    // rows share the message_id, the first row SQLite returns is used.
    @Override
    public Object getMessageByMessageId(String messageId, Continuation<? super MessageEntity> continuation) {
        final String _sql = "SELECT * FROM messages WHERE message_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null messageId is bound as NULL. message_id = NULL matches nothing, so the result is
        // null.
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageEntity>() {
            @Override
            public MessageEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    final int _cursorIndexOfTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "transceiver_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                    final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_at");
                    final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_state");
                    final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_at");
                    final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "local_deleted");
                    final int _cursorIndexOfIsDestroySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_deleted");
                    final int _cursorIndexOfExtraImageImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
                    final int _cursorIndexOfExtraImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
                    final int _cursorIndexOfExtraImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                    final int _cursorIndexOfExtraImageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_thumbnail_url");
                    final int _cursorIndexOfExtraSystemEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_type");
                    final int _cursorIndexOfExtraSystemEventTargetTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_target_transceiver_id");
                    final int _cursorIndexOfExtraRecommendName = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_name");
                    final int _cursorIndexOfExtraRecommendFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_frequency");
                    final int _cursorIndexOfExtraRecommendPeriodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_period_number");
                    final int _cursorIndexOfExtraRecommendBetType = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_bet_type");
                    final int _cursorIndexOfExtraRecommendDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_description");
                    final int _cursorIndexOfExtraRecommendOptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_text");
                    final int _cursorIndexOfExtraRecommendOptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_color");
                    final int _cursorIndexOfExtraRecommendActionIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_icon");
                    final int _cursorIndexOfExtraRecommendActionLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_label");
                    final int _cursorIndexOfExtraRecommendActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_url");
                    final MessageEntity _result;
                    // Only the first row is mapped, even when more rows matched.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpUpdateAt;
                        if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                            _tmpUpdateAt = null;
                        } else {
                            _tmpUpdateAt = _cursor.getString(_cursorIndexOfUpdateAt);
                        }
                        final LocalDateTime _tmpUpdateAt_1 = Converters.INSTANCE.stringToTimestamp(_tmpUpdateAt);
                        final LocalDateTime _tmpCreateAt;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCreateAt);
                        }
                        _tmpCreateAt = Converters.INSTANCE.stringToTimestamp(_tmp);
                        final String _tmpMessageId;
                        if (_cursor.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null;
                        } else {
                            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                        }
                        final String _tmpGroupId;
                        if (_cursor.isNull(_cursorIndexOfGroupId)) {
                            _tmpGroupId = null;
                        } else {
                            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        }
                        final long _tmpTransceiverId;
                        _tmpTransceiverId = _cursor.getLong(_cursorIndexOfTransceiverId);
                        final MessageType _tmpType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = Converters.INSTANCE.stringToMessageType(_tmp_1);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final boolean _tmpIsRead;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
                        _tmpIsRead = _tmp_2 != 0;
                        final LocalDateTime _tmpReadAt;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfReadAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfReadAt);
                        }
                        _tmpReadAt = Converters.INSTANCE.stringToTimestamp(_tmp_3);
                        final NotifiedState _tmpSendState;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSendState)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfSendState);
                        }
                        _tmpSendState = Converters.INSTANCE.stringToNotifiedState(_tmp_4);
                        final LocalDateTime _tmpSendAt;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfSendAt)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfSendAt);
                        }
                        _tmpSendAt = Converters.INSTANCE.stringToTimestamp(_tmp_5);
                        final boolean _tmpIsLocalDeleted;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
                        _tmpIsLocalDeleted = _tmp_6 != 0;
                        final boolean _tmpIsDestroySelf;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsDestroySelf);
                        _tmpIsDestroySelf = _tmp_7 != 0;
                        final MessageEntity.Extra _tmpExtra;
                        // Extra reconstruction is the same as in getMessageById.
                        if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                            _tmpExtra = null;
                        } else {
                            final MessageEntity.Extra.Image _tmpImage;
                            if (_cursor.isNull(_cursorIndexOfExtraImageImageId) && _cursor.isNull(_cursorIndexOfExtraImagePath) && _cursor.isNull(_cursorIndexOfExtraImageUrl) && _cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                _tmpImage = null;
                            } else {
                                final String _tmpImageId;
                                if (_cursor.isNull(_cursorIndexOfExtraImageImageId)) {
                                    _tmpImageId = null;
                                } else {
                                    _tmpImageId = _cursor.getString(_cursorIndexOfExtraImageImageId);
                                }
                                final String _tmpPath;
                                if (_cursor.isNull(_cursorIndexOfExtraImagePath)) {
                                    _tmpPath = null;
                                } else {
                                    _tmpPath = _cursor.getString(_cursorIndexOfExtraImagePath);
                                }
                                final String _tmpUrl;
                                if (_cursor.isNull(_cursorIndexOfExtraImageUrl)) {
                                    _tmpUrl = null;
                                } else {
                                    _tmpUrl = _cursor.getString(_cursorIndexOfExtraImageUrl);
                                }
                                final String _tmpThumbnailUrl;
                                if (_cursor.isNull(_cursorIndexOfExtraImageThumbnailUrl)) {
                                    _tmpThumbnailUrl = null;
                                } else {
                                    _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfExtraImageThumbnailUrl);
                                }
                                _tmpImage = new MessageEntity.Extra.Image(_tmpImageId, _tmpPath, _tmpUrl, _tmpThumbnailUrl);
                            }
                            final MessageEntity.Extra.SystemEvent _tmpSystemEvent;
                            if (_cursor.isNull(_cursorIndexOfExtraSystemEventType) && _cursor.isNull(_cursorIndexOfExtraSystemEventTargetTransceiverId)) {
                                _tmpSystemEvent = null;
                            } else {
                                final GroupEventType _tmpType_1;
                                final String _tmp_8;
                                if (_cursor.isNull(_cursorIndexOfExtraSystemEventType)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = _cursor.getString(_cursorIndexOfExtraSystemEventType);
                                }
                                _tmpType_1 = Converters.INSTANCE.stringToGroupEventType(_tmp_8);
                                final long _tmpTargetTransceiverId;
                                _tmpTargetTransceiverId = _cursor.getLong(_cursorIndexOfExtraSystemEventTargetTransceiverId);
                                _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(_tmpType_1, _tmpTargetTransceiverId);
                            }
                            final MessageEntity.Extra.Recommend _tmpRecommend;
                            if (_cursor.isNull(_cursorIndexOfExtraRecommendName) && _cursor.isNull(_cursorIndexOfExtraRecommendFrequency) && _cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfExtraRecommendBetType) && _cursor.isNull(_cursorIndexOfExtraRecommendDescription) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor) && _cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                _tmpRecommend = null;
                            } else {
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfExtraRecommendName);
                                }
                                final String _tmpFrequency;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendFrequency)) {
                                    _tmpFrequency = null;
                                } else {
                                    _tmpFrequency = _cursor.getString(_cursorIndexOfExtraRecommendFrequency);
                                }
                                final String _tmpPeriodNumber;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendPeriodNumber)) {
                                    _tmpPeriodNumber = null;
                                } else {
                                    _tmpPeriodNumber = _cursor.getString(_cursorIndexOfExtraRecommendPeriodNumber);
                                }
                                final String _tmpBetType;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendBetType)) {
                                    _tmpBetType = null;
                                } else {
                                    _tmpBetType = _cursor.getString(_cursorIndexOfExtraRecommendBetType);
                                }
                                final String _tmpDescription;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendDescription)) {
                                    _tmpDescription = null;
                                } else {
                                    _tmpDescription = _cursor.getString(_cursorIndexOfExtraRecommendDescription);
                                }
                                final MessageEntity.Extra.Recommend.Option _tmpOption;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText) && _cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                    _tmpOption = null;
                                } else {
                                    final String _tmpText;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionText)) {
                                        _tmpText = null;
                                    } else {
                                        _tmpText = _cursor.getString(_cursorIndexOfExtraRecommendOptionText);
                                    }
                                    final String _tmpColor;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendOptionColor)) {
                                        _tmpColor = null;
                                    } else {
                                        _tmpColor = _cursor.getString(_cursorIndexOfExtraRecommendOptionColor);
                                    }
                                    _tmpOption = new MessageEntity.Extra.Recommend.Option(_tmpText, _tmpColor);
                                }
                                final MessageEntity.Extra.Recommend.Action _tmpAction;
                                if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon) && _cursor.isNull(_cursorIndexOfExtraRecommendActionLabel) && _cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                    _tmpAction = null;
                                } else {
                                    final String _tmpIcon;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionIcon)) {
                                        _tmpIcon = null;
                                    } else {
                                        _tmpIcon = _cursor.getString(_cursorIndexOfExtraRecommendActionIcon);
                                    }
                                    final String _tmpLabel;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionLabel)) {
                                        _tmpLabel = null;
                                    } else {
                                        _tmpLabel = _cursor.getString(_cursorIndexOfExtraRecommendActionLabel);
                                    }
                                    final String _tmpUrl_1;
                                    if (_cursor.isNull(_cursorIndexOfExtraRecommendActionUrl)) {
                                        _tmpUrl_1 = null;
                                    } else {
                                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfExtraRecommendActionUrl);
                                    }
                                    _tmpAction = new MessageEntity.Extra.Recommend.Action(_tmpIcon, _tmpLabel, _tmpUrl_1);
                                }
                                _tmpRecommend = new MessageEntity.Extra.Recommend(_tmpName, _tmpFrequency, _tmpPeriodNumber, _tmpBetType, _tmpOption, _tmpDescription, _tmpAction);
                            }
                            _tmpExtra = new MessageEntity.Extra(_tmpImage, _tmpSystemEvent, _tmpRecommend);
                        }
                        // The final entity is built from the decoded fields, in the same
                        // constructor order as every other reader here.
                        _result = new MessageEntity(_tmpId, _tmpUpdateAt_1, _tmpCreateAt, _tmpMessageId, _tmpGroupId, _tmpTransceiverId, _tmpType, _tmpContent, _tmpExtra, _tmpIsRead, _tmpReadAt, _tmpSendState, _tmpSendAt, _tmpIsLocalDeleted, _tmpIsDestroySelf);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Suspends while flagging the group's messages created at or before time as locally deleted.
    // The rows stay in the table: every group-filtered read here then skips them, while
    // getMessageById and getMessageByMessageId still return them.
    @Override
    public Object markLocalDeleted(final String crowdId, final LocalDateTime time,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Takes the shared soft-delete UPDATE, or a fresh statement if another caller
                // holds it. It is released in the finally.
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetLocalDeleted.acquire();
                int _argIndex = 1;
                // A null group id is bound as NULL, and group_id = NULL matches no row, so nothing
                // is flagged.
                if (crowdId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, crowdId);
                }
                _argIndex = 2;
                // The cut-off goes through the same converter as create_at, so both sides are
                // compared in the same text form. A null result binds NULL, and then no row
                // matches.
                final String _tmp = Converters.INSTANCE.timestampToString(time);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                __db.beginTransaction();
                try {
                    // The row count is ignored. Zero matching rows is not an error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released after the transaction ends, even if the UPDATE threw.
                    __preparedStmtOfSetLocalDeleted.release(_stmt);
                }
            }
        }, continuation);
    }

    // Suspends while setting the read flag to isRead on the group's 'sent' messages created at or
    // before time. Only rows whose flag differs are written.
    @Override
    public Object updateRead(final String crowdId, final LocalDateTime time, final boolean isRead,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Takes the shared read-flag UPDATE. Its four placeholders are bound below, in the
                // order they appear in the SQL.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRead.acquire();
                int _argIndex = 1;
                // Placeholder 1 is the value written by SET, encoded as 1 or 0.
                final int _tmp = isRead ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 2;
                // A null group id is bound as NULL and matches no row.
                if (crowdId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, crowdId);
                }
                _argIndex = 3;
                // Placeholder 3 repeats the value for read != ?, so rows that already hold it are
                // skipped. Example: isRead true binds 1 twice, giving SET read = 1 WHERE read !=
                // 1.
                final int _tmp_1 = isRead ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp_1);
                _argIndex = 4;
                // Placeholder 4 is the cut-off, converted the same way as create_at. A null result
                // binds NULL, and then nothing matches.
                final String _tmp_2 = Converters.INSTANCE.timestampToString(time);
                if (_tmp_2 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp_2);
                }
                __db.beginTransaction();
                try {
                    // The number of updated rows is not returned to the caller.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Releases the shared statement once the transaction has ended, whether or not
                    // the UPDATE succeeded.
                    __preparedStmtOfUpdateRead.release(_stmt);
                }
            }
        }, continuation);
    }
}
