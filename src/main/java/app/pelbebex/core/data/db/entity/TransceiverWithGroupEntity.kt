package app.pelbebex.core.data.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.message.GroupEntity
import app.chat.message.TransceiverEntity

/**
 * The group is non-null, so its group_id must point at an existing group row.
 */
data class TransceiverWithGroupEntity(
  @Embedded val transceiver: TransceiverEntity,

  @Relation(
    parentColumn = "group_id",
    entityColumn = GroupEntity.COLUMN_ID,
  )
  val group: GroupEntity,
)
