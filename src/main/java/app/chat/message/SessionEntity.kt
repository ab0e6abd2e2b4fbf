/*
 * Holds one user's session as an immutable value: access and refresh tokens, token type, phone,
 * expiry and timestamps.
 */
package app.chat.message

import kotlinx.datetime.LocalDateTime

data class SessionEntity(
    override val id: Long = 0L,

    val updatedAt: LocalDateTime,

    val createdAt: LocalDateTime,

    val userId: String,

    val phone: String,

    val accessToken: String,

    val refreshToken: String,

    val expiresAt: LocalDateTime,

    val tokenType: String
) : Identifiable
