package app.chat.message

import o.b.j_2

/**
 * leaveAt is the only nullable field; id defaults to 0L.
 */
data class TransceiverEntity(
    override val id: Long = 0L,

    val updateAt: j_2,

    val createAt: j_2,

    val userId: String,

    val groupId: String,

    val displayAvatar: String,

    val displayAvatarThumbnail: String,
    
    val displayName: String,
    
    val leaveAt: j_2?
) : Identifiable
