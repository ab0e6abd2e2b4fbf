/*
 * Builds a new SessionEntity from a phone number and an access token response, stamping both
 * creation times with the current clock reading and computing when the token expires.
 */
package app.pelbebex.core.data.mapper

import app.pelbebex.core.data.api.dto.response.AccessToken
import app.chat.message.SessionEntity
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import shared.core.util.time.clock.ClockProvider
import java.util.UUID

class UserEntityMapper {
    suspend fun map(input: From): SessionEntity {
        val (phone, accessToken) = input
        val nowTime = ClockProvider.now()
        // A fresh random UUID is generated on every call, so mapping the same login twice yields
        // two different user ids.
        val userId = UUID.randomUUID().toString()
        val expiresIn = accessToken.expiresIn.toLong()
        // Expiry is the current instant plus expiresIn seconds, expressed in ClockProvider.zone;
        // for example, an expiresIn of 3600 gives a time one hour after now.
        val expiresAt = ClockProvider.currentInstant()
            .plus(expiresIn, DateTimeUnit.SECOND).toLocalDateTime(ClockProvider.zone)

        return SessionEntity(
            updatedAt = nowTime,
            createdAt = nowTime,
            userId = userId,
            phone = phone,
            accessToken = accessToken.accessToken,
            refreshToken = accessToken.refreshToken,
            expiresAt = expiresAt,
            tokenType = accessToken.tokenType,
        )
    }

    data class From(
        val phone: String,
        val accessToken: AccessToken,
    )
}
