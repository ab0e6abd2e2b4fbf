/*
 * Gives the websocket component provider lazy, unsynchronized access to the websocket service in
 * RealtimeProvider.
 */
package app.di.entry

import app.pelbebex.core.di.network.PelbeBexWebSocketComponentProvider
import dagger.hilt.EntryPoints

fun PelbeBexWebSocketComponentProvider.entryPoint() =
    lazy(LazyThreadSafetyMode.NONE) { EntryPoints.get(this, RealtimeProvider::class.java) }
