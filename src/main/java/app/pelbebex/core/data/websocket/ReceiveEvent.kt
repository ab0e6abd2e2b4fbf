package app.pelbebex.core.data.websocket

/**
 * WebSocket 이벤트를 필터링하는 어노테이션
 * 특정 타입의 이벤트만 수신할 때 사용
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReceiveEvent(val event: String = "")
