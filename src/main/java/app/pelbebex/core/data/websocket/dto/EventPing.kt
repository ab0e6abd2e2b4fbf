package app.pelbebex.core.data.websocket.dto

import app.model.base.BaseEvent

/**
 * The ping the app sends; the "ping" label is written by EventConverter's polymorphic adapter.
 */
data class EventPing(
    @Transient override val event: String = "ping",
) : BaseEvent()
