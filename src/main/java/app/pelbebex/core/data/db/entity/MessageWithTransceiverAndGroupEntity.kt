/*
 * Room query result pairing a message with the transceiver its transceiver id column points at,
 * plus that transceiver's group, loaded as one non-null nested relation.
 */
package app.pelbebex.core.data.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.message.MessageEntity
import app.chat.message.TransceiverEntity

data class MessageWithTransceiverAndGroupEntity(
  @Embedded val message: MessageEntity,

  @Relation(
    entity = TransceiverEntity::class,
    parentColumn = MessageEntity.COLUMN_TRANSCEIVER_ID,
    entityColumn = TransceiverEntity.COLUMN_ID,
  )
  val transceiverWithGroup: TransceiverWithGroupEntity,
)
