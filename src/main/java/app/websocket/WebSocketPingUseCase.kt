/*
 * Sends a web socket ping on a fixed interval while the connection state is Connected, and emits a
 * success for each ping sent.
 */
package app.websocket

import app.pelbebex.core.data.websocket.WebSocketFacade
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import com.tinder.scarlet.State
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import timber.log.Timber
import javax.inject.Inject

class WebSocketPingUseCase @Inject constructor(private val webSocketRepository: WebSocketFacade,
                           coroutineDispatcher: CoroutineDispatcher) : UseCase<Unit, Unit>(coroutineDispatcher) {

    companion object {
        /**
         * Milliseconds between ticks, so 30 seconds.
         */
        private const val PING_INTERVAL = 30000L
    }

    /**
     * combine emits whenever either source emits, pairing the latest state with the latest tick.
     * The zero initial delay gives an immediate first tick, so a change to Connected also pings at
     * once instead of waiting up to 30 seconds.
     */
    override fun execute(parameters: Unit): Flow<Result<Unit>> =
            combine(webSocketRepository.events.consumeAsFlow(),
                    ticker(PING_INTERVAL, 0L).consumeAsFlow()) { state, interval -> state to interval }
                    .filter { (status, _) -> status is State.Connected }
                    .map {
                        // The ping result is only logged; Success is returned whatever it is.
                        val result = webSocketRepository.sendPing()
                        Timber.tag("WebSocketPingUseCase").d("[WEB_SOCKET_PING]: $result")

                        Result.Success(Unit)
                    }
}
