/*
 * Builds the transceiver entity for a user in a group. It updates the stored row when
 * findByGroupAndUser finds one and creates a new one otherwise. Display name and avatars are
 * always taken from the user. Join and leave times from From use -1 to mean not given.
 */
package app.pelbebex.core.data.mapper

import app.data.dao.TransceiverDao
import app.chat.message.TransceiverEntity
import app.chat.message.UserEntity
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime
import shared.core.util.time.clock.ClockProvider

class GroupIdAndUserEntityToTransceiverMapper(
  private val transceiverDao: TransceiverDao,
) {

  // joinAt and leaveAt are epoch milliseconds; -1 means not given
  data class From(
    val groupId: String,
    val userEntity: UserEntity,
    val joinAt: Long = -1L,
    val leaveAt: Long = -1L,
  )

  /**
   * Example: with a stored row, joinAt -1 keeps its createdAt, but leaveAt -1 sets leaveAt to null
   * even if the row had one. Without a stored row, joinAt -1 sets createdAt to now.
   */
  suspend fun map(from: From): TransceiverEntity {
    val (
      groupId,
      userEntity,
      joinAt,
      leaveAt,
    ) = from

    /**
     * Read once, so that updatedAt and a defaulted createdAt get the same instant.
     */
    val now = ClockProvider.now()

    /**
     * The DAO is only queried here. The returned entity is not stored by this method.
     */
    return transceiverDao.findByGroupAndUser(groupId, userEntity.userId)?.let { existing ->
      existing.copy(
        updatedAt = now,
        createdAt = if (joinAt == -1L) existing.createdAt else Instant.fromEpochMilliseconds(joinAt).toLocalDateTime(ClockProvider.zone),
        displayName = userEntity.nickname,
        displayAvatar = userEntity.avatar,
        displayAvatarThumbnail = userEntity.avatarThumbnail,
        leaveAt = if (leaveAt == -1L) null else Instant.fromEpochMilliseconds(leaveAt).toLocalDateTime(ClockProvider.zone),
      )
    } ?: TransceiverEntity(
      createdAt = (if (joinAt == -1L) now else Instant.fromEpochMilliseconds(joinAt).toLocalDateTime(ClockProvider.zone)),
      updatedAt = now,
      groupId = groupId,
      userId = userEntity.userId,
      displayAvatar = userEntity.avatar,
      displayAvatarThumbnail = userEntity.avatarThumbnail,
      displayName = userEntity.nickname,
      leaveAt = if (leaveAt == -1L) null else Instant.fromEpochMilliseconds(leaveAt).toLocalDateTime(ClockProvider.zone),
    )
  }
}
