package app.pelbebex.core.data.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.message.GroupEntity
import app.chat.message.MessageEntity

/**
 * Nullable because a group's latest_message_id may match no message row.
 */
data class GroupWithLatestMessageAndTransceiverEntity(
  @Embedded val group: GroupEntity,
  @Relation(
    entity = MessageEntity::class,
    parentColumn = "latest_message_id",
    entityColumn = MessageEntity.COLUMN_ID,
  )
  val message: MessageWithTransceiverEntity?
)
