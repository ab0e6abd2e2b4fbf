/*
 * Exposes the web socket's connection events and state changes as flows. subscribeEvent reduces
 * each received text message to the name in its JSON event field, and subscribeState reports every
 * state to the event listener and resets the session after repeated retries. subscribeAll merges
 * both. Each flow reads its channel through consumeAsFlow, so it may be collected only once.
 */
package app.websocket

import app.event.TrackEvent.ActionEvent
import app.event.EventListener
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.data.websocket.WebSocketFacade
import shared.core.util.time.clock.ClockProvider
import com.tinder.scarlet.Event
import com.tinder.scarlet.Message
import com.tinder.scarlet.State
import com.tinder.scarlet.WebSocket
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import javax.inject.Inject

class WebSocketMonitor @Inject constructor(private val webSocketRepository: WebSocketFacade,
                       private val sessionRepository: DefaultSessionRepository,
                       private val loggerDelegate: EventListener,
                       private val preferenceFeature: KeyValueStore,
                       private val coroutineDispatcher: CoroutineDispatcher) {

    companion object

    /**
     * Read from the store on first use, then reused for every later state report.
     */
    private val clientId: String by lazy { preferenceFeature.deviceId() }

    private fun log(message: String) {
    }

    fun subscribeAll(): Flow<Any> =
            merge(subscribeState(), subscribeEvent())

    /**
     * flowOn only moves the channel consumption onto coroutineDispatcher; the later steps run in
     * the collector's context. A non-string event value becomes empty and is then dropped along
     * with pong and hello.
     */
    fun subscribeEvent() =
            webSocketRepository.connectionEvents
                    .consumeAsFlow()
                    .flowOn(coroutineDispatcher)
                    .onEach { log("[OBSERVE EVENT]: $it") }
                    .mapNotNull { ((it as? Event.OnWebSocket.Event<*>)?.event as? WebSocket.Event.OnMessageReceived)?.message as? Message.Text }
                    .map { it.value.let(::JSONObject).get("event") as? String ?: "" }
                    .filter { it != "pong" && it != "hello" && it.isNotEmpty() }


    fun subscribeState(): Flow<State> =
            webSocketRepository.events
                    .consumeAsFlow()
                    .flowOn(coroutineDispatcher)
                    .onEach { state ->
                        if (state is State.WaitingToRetry && state.retryCount >= 4) {
                            sessionRepository.setSessionState(SessionState.LoggedIn)
                        }
                        // Every state, retries included, is reported as text together with the
                        // device id and the current instant.
                        loggerDelegate.onEvent(ActionEvent(state.toString(),
                                clientId,
                                ClockProvider.currentInstant().toString()))
                    }
}
