/*
 * Each read method builds one entity from the row the cursor already points at and never moves the
 * cursor. Three helpers read the columns. Timestamps, group type, message type, event type and
 * notified state are stored as strings and turned into their types by Converters. readMessage
 * first builds the image, system-event and recommendation parts from their flattened columns, then
 * nests them in MessageEntity.Extra.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import app.chat.message.GroupEntity;
import app.chat.message.MessageEntity;
import app.chat.message.TransceiverEntity;
import app.chat.message.UserEntity;
import app.pelbebex.core.data.db.Converters;

/**
 * Reads one row of the users, groups, transceivers or messages table at the cursor's position,
 * for the DAO implementations that share these entities. Columns are looked up by name.
 */
final class EntityCursorConverters {
    /**
     * The class holds only static readers, so it is never instantiated.
     */
    private EntityCursorConverters() {
    }

    /**
     * getColumnIndexOrThrow throws when the column is absent from the result, so every query used
     * with these readers must select all the columns that reader names. A NULL column comes back
     * as Java null.
     */
    private static String getStringOrNull(Cursor cursor, String column) {
        final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(_index) ? null : cursor.getString(_index);
    }

    /**
     * Unlike getStringOrNull, this does no null check on the column.
     */
    private static long getLong(Cursor cursor, String column) {
        return cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, column));
    }

    /**
     * Booleans are stored as integers, and any nonzero value reads as true: 1 or 2 give true, 0
     * gives false.
     */
    private static boolean getBoolean(Cursor cursor, String column) {
        return cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, column)) != 0;
    }

    /**
     * The arguments are positional, so their order must match the UserEntity constructor.
     */
    static UserEntity readUser(Cursor cursor) {
        return new UserEntity(
                getLong(cursor, "_id"),
                Converters.stringToTimestamp(getStringOrNull(cursor, "update_at")),
                Converters.stringToTimestamp(getStringOrNull(cursor, "create_at")),
                getStringOrNull(cursor, "user_id"),
                getStringOrNull(cursor, "username"),
                getStringOrNull(cursor, "nickname"),
                getStringOrNull(cursor, "avatar"),
                getStringOrNull(cursor, "avatar_thumbnail"),
                getStringOrNull(cursor, "phone"),
                getStringOrNull(cursor, "role"),
                getBoolean(cursor, "blocked"),
                getBoolean(cursor, "befriend"));
    }

    /**
     * unread_message_count and member_count are read as long and cast to int. The cast keeps only
     * the low 32 bits.
     */
    static GroupEntity readGroup(Cursor cursor) {
        return new GroupEntity(
                getLong(cursor, "_id"),
                Converters.stringToTimestamp(getStringOrNull(cursor, "update_at")),
                Converters.stringToTimestamp(getStringOrNull(cursor, "create_at")),
                getStringOrNull(cursor, "group_id"),
                Converters.stringToGroupType(getStringOrNull(cursor, "group_type")),
                getStringOrNull(cursor, "title"),
                getStringOrNull(cursor, "avatar"),
                getStringOrNull(cursor, "wallpaper"),
                getStringOrNull(cursor, "latest_message_id"),
                getStringOrNull(cursor, "last_viewed_message_id"),
                getStringOrNull(cursor, "last_read_message_id"),
                getStringOrNull(cursor, "draft_message"),
                getBoolean(cursor, "muted"),
                (int) getLong(cursor, "unread_message_count"),
                (int) getLong(cursor, "member_count"),
                Converters.stringToTimestamp(getStringOrNull(cursor, "local_delete_timestamp")),
                getBoolean(cursor, "hidden"));
    }

    /**
     * leave_at is converted through stringToTimestamp like the other timestamps.
     */
    static TransceiverEntity readTransceiver(Cursor cursor) {
        return new TransceiverEntity(
                getLong(cursor, "_id"),
                Converters.stringToTimestamp(getStringOrNull(cursor, "update_at")),
                Converters.stringToTimestamp(getStringOrNull(cursor, "create_at")),
                getStringOrNull(cursor, "user_id"),
                getStringOrNull(cursor, "group_id"),
                getStringOrNull(cursor, "display_avatar"),
                getStringOrNull(cursor, "display_avatar_thumbnail"),
                getStringOrNull(cursor, "display_name"),
                Converters.stringToTimestamp(getStringOrNull(cursor, "leave_at")));
    }

    /**
     * All three Extra parts are built for every row whatever message_type is. On a text message,
     * for example, they hold nulls wherever their columns are NULL.
     */
    static MessageEntity readMessage(Cursor cursor) {
        final MessageEntity.Extra.Image _tmpImage = new MessageEntity.Extra.Image(
                getStringOrNull(cursor, "image_id"),
                getStringOrNull(cursor, "image_path"),
                getStringOrNull(cursor, "image_url"),
                getStringOrNull(cursor, "image_thumbnail_url"));
        // The target transceiver id goes through getLong with no null check.
        final MessageEntity.Extra.SystemEvent _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(
                Converters.stringToGroupEventType(getStringOrNull(cursor, "system_event_type")),
                getLong(cursor, "system_event_target_transceiver_id"));
        // Option and Action are built from their own column pair and triple and nested inside
        // Recommend.
        final MessageEntity.Extra.Recommend _tmpRecommend = new MessageEntity.Extra.Recommend(
                getStringOrNull(cursor, "recommend_name"),
                getStringOrNull(cursor, "recommend_frequency"),
                getStringOrNull(cursor, "recommend_period_number"),
                getStringOrNull(cursor, "recommend_bet_type"),
                new MessageEntity.Extra.Recommend.Option(
                        getStringOrNull(cursor, "recommend_option_text"),
                        getStringOrNull(cursor, "recommend_option_color")),
                getStringOrNull(cursor, "recommend_description"),
                new MessageEntity.Extra.Recommend.Action(
                        getStringOrNull(cursor, "recommend_action_icon"),
                        getStringOrNull(cursor, "recommend_action_label"),
                        getStringOrNull(cursor, "recommend_action_url")));
        // The Extra parts built above go in as one argument. The order must match the
        // MessageEntity constructor.
        return new MessageEntity(
                getLong(cursor, "_id"),
                Converters.stringToTimestamp(getStringOrNull(cursor, "update_at")),
                Converters.stringToTimestamp(getStringOrNull(cursor, "create_at")),
                getStringOrNull(cursor, "message_id"),
                getStringOrNull(cursor, "group_id"),
                getLong(cursor, "transceiver_id"),
                Converters.stringToMessageType(getStringOrNull(cursor, "message_type")),
                getStringOrNull(cursor, "content"),
                new MessageEntity.Extra(_tmpImage, _tmpSystemEvent, _tmpRecommend),
                getBoolean(cursor, "read"),
                Converters.stringToTimestamp(getStringOrNull(cursor, "read_at")),
                Converters.stringToNotifiedState(getStringOrNull(cursor, "notified_state")),
                Converters.stringToTimestamp(getStringOrNull(cursor, "notified_at")),
                getBoolean(cursor, "local_deleted"),
                getBoolean(cursor, "remote_deleted"));
    }
}
