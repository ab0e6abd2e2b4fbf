/*
 * Holds a user profile as an immutable value with a role and blocked and befriend flags, and its
 * timestamps are named updateAt and createAt.
 */
package app.chat.message

import kotlinx.datetime.LocalDateTime

data class UserEntity(
    override val id: Long = 0L,

    val updateAt: LocalDateTime,

    val createAt: LocalDateTime,

    val userId: String,

    val username: String,

    val nickname: String,

    val avatar: String,

    val avatarThumbnail: String,

    val phone: String,

    val role: String,

    val blocked: Boolean,

    val befriend: Boolean
) : Identifiable
