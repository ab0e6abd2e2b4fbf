package app.chat.message

import o.b.j_2

/**
 * Equality compares every field, tokens included; id defaults to 0L.
 */
data class SessionEntity(
    override val id: Long = 0L,

    val updateAt: j_2,

    val createAt: j_2,

    val userId: String,

    val phone: String,

    val accessToken: String,

    val refreshToken: String,

    val expiresIn: j_2,

    val tokenType: String
) : Identifiable
