/*
 * Pairs of functions that turn timestamps and four enum types into strings and back for the DAO
 * code. Null in always gives null out, and enums are read back by matching the stored key against
 * values().
 */
package app.pelbebex.core.data.db

import app.chat.message.GroupEventType
import app.chat.message.GroupType
import app.chat.message.MessageType
import app.chat.message.NotifiedState
import kotlinx.datetime.LocalDateTime
import shared.core.util.time.clock.Timestamp

/**
 * Column conversions the DAO implementations call: timestamps are stored as ISO-8601 text, enums
 * by their key.
 */
object Converters {
    @JvmStatic
    fun timestampToString(value: Timestamp?): String? = value?.toString()

    /**
     * LocalDateTime.parse throws on text that is not in its ISO form.
     */
    @JvmStatic
    fun stringToTimestamp(value: String?): Timestamp? = value?.let { LocalDateTime.parse(it) }

    @JvmStatic
    fun messageTypeToString(value: MessageType?): String? = value?.key

    /**
     * first throws NoSuchElementException for a key that no MessageType has.
     */
    @JvmStatic
    fun stringToMessageType(value: String?): MessageType? =
        value?.let { key -> MessageType.values().first { it.key == key } }

    @JvmStatic
    fun notifiedStateToString(value: NotifiedState?): String? = value?.key

    @JvmStatic
    fun stringToNotifiedState(value: String?): NotifiedState? =
        value?.let { key -> NotifiedState.values().first { it.key == key } }

    @JvmStatic
    fun groupEventTypeToString(value: GroupEventType?): String? = value?.key

    /**
     * Unlike the other readers, an unknown key here gives GroupEventType.UNKNOWN instead of
     * throwing.
     */
    @JvmStatic
    fun stringToGroupEventType(value: String?): GroupEventType? =
        value?.let { key -> GroupEventType.values().firstOrNull { it.key == key } ?: GroupEventType.UNKNOWN }

    @JvmStatic
    fun groupTypeToString(value: GroupType?): String? = value?.key

    /**
     * An unknown key throws, just as in stringToMessageType.
     */
    @JvmStatic
    fun stringToGroupType(value: String?): GroupType? =
        value?.let { key -> GroupType.values().first { it.key == key } }
}
