package app.di.entry

import app.pelbebex.core.data.websocket.WebSocketApi
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn

/**
 * Entry point exposing the websocket service.
 */
@InstallIn(LifecycleBinder::class)
@EntryPoint
interface RealtimeProvider {
    /**
     * Resolved from the websocket component (LifecycleBinder), so it needs that component instance, not the
     * singleton graph.
     */
    fun getEventSource(): WebSocketApi
}
