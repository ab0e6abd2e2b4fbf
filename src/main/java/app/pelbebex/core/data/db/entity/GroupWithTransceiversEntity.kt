package app.pelbebex.core.data.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.message.GroupEntity
import app.chat.message.TransceiverEntity

/**
 * Holds every transceiver whose group_id equals this group's id; the list is empty
 * when there are none.
 */
data class GroupWithTransceiversEntity(
  @Embedded val group: GroupEntity,

  @Relation(
    parentColumn = GroupEntity.COLUMN_ID,
    entityColumn = "group_id",
  )
  val transceivers: List<TransceiverEntity>,
)
