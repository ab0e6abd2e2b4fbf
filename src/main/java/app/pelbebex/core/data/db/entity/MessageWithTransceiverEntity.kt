/*
 * Room query result pairing a message with the single transceiver whose id matches the message's
 * transceiver id; no group is loaded.
 */
package app.pelbebex.core.data.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.message.MessageEntity
import app.chat.message.TransceiverEntity

data class MessageWithTransceiverEntity(
  @Embedded val message: MessageEntity,

  @Relation(
    parentColumn = MessageEntity.COLUMN_TRANSCEIVER_ID,
    entityColumn = TransceiverEntity.COLUMN_ID,
  )
  val transceiver: TransceiverEntity,
)
