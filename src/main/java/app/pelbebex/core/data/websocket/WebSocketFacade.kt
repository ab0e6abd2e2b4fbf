package app.pelbebex.core.data.websocket

import app.pelbebex.core.data.websocket.dto.EventPing
import app.pelbebex.core.di.network.PelbeBexWebSocketComponentProvider
import app.di.entry.RealtimeProvider
import javax.inject.Inject
import app.di.entry.entryPoint

/**
 * WebSocket 연결 및 이벤트 관리를 위한 Facade 클래스입니다.
 * WebSocket 서버와의 통신을 추상화하여 제공
 * 
 * 주요 기능:
 * - 연결 상태 모니터링
 * - 이벤트 수신
 * - 핑 메시지 전송
 * - 의존성 주입 관리
 */
class WebSocketFacade @Inject constructor(webSocketComponentManager: PelbeBexWebSocketComponentProvider) {

    /**
     * The component is resolved on the first read of events or connectionEvents, or the first
     * sendPing.
     */
    private val componentLazy: Lazy<RealtimeProvider> = webSocketComponentManager.entryPoint()

    private val component
        get() = componentLazy.value

    private val api
        get() = component.getEventSource()

    /**
     * This is a getter, so each read calls getEventSource again.
     */
    val connectionEvents
        get() = api.getConnectionEvents()

    val events
        get() = api.getEvents()

    /**
     * Returns whatever WebSocketApi.sendPing reports for this frame.
     */
    fun sendPing(): Boolean {
        return api.sendPing(EventPing())
    }
}
