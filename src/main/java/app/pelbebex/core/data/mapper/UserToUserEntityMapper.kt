package app.pelbebex.core.data.mapper

import app.pelbebex.core.data.api.dto.response.User
import app.data.dao.UserDao
import app.chat.message.UserEntity
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime
import shared.core.util.time.clock.ClockProvider

/**
 * Maps a server user to its local row. A user already stored keeps its row id, role and the
 * friend and blocked flags that the options leave null.
 */
class UserToUserEntityMapper(
    private val userDao: UserDao,
) {

    suspend fun map(input: UserFetchRequest): UserEntity {
        val (user, mapOptions) = input
        val existing = userDao.getUserById(user.id)

        return UserEntity(
            id = existing?.id ?: 0L,
            updateAt = Instant.fromEpochMilliseconds(user.updateAt).toLocalDateTime(ClockProvider.zone),
            createAt = Instant.fromEpochMilliseconds(user.createAt).toLocalDateTime(ClockProvider.zone),
            userId = user.id,
            username = user.username,
            nickname = user.nickname,
            avatar = user.avatar,
            avatarThumbnail = user.avatarThumbnail,
            phone = user.phone,
            role = existing?.role ?: "",
            blocked = mapOptions.blocked ?: user.blocked ?: existing?.blocked ?: false,
            befriend = mapOptions.isContactFlag ?: existing?.befriend ?: false,
        )
    }

    /**
     * A null option keeps the stored value (for blocked: the server's, then the stored one).
     */
    data class UserFetchRequest(
        val value: User,
        val mapOptions: UserMapOptions = UserMapOptions(),
    ) {
        data class UserMapOptions(
            val isContactFlag: Boolean? = null,
            val blocked: Boolean? = null,
        )
    }
}
