package app.di.entry

import app.pelbebex.core.data.websocket.WebSocketApi
import app.pelbebex.core.runtime.component.PelbeBexWebSocketComponent
import app.di.entry.EntryPoint
import dagger.hilt.InstallIn

/**
 * Entry point exposing the websocket service.
 */
@InstallIn(PelbeBexWebSocketComponent::class)
@EntryPoint
interface RealtimeProvider {
    /**
     * Resolved from PelbeBexWebSocketComponent, so it needs that component instance, not the
     * singleton graph.
     */
    fun getEventSource(): WebSocketApi
}
