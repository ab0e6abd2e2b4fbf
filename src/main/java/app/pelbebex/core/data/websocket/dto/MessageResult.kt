package app.pelbebex.core.data.websocket.dto

import app.model.base.GenericEvent

/**
 * message: a message posted to a group the user is in.
 */
data class MessageResult(
    override val event: String,
    override val data: MessageData
) : GenericEvent<MessageData>()
