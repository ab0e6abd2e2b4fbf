/*
 * Converts Scarlet websocket frames to and from event objects, using a Moshi adapter for BaseEvent
 * that picks a subtype from the JSON "event" field. The Factory builds a converter for each stream
 * and passes it the method's annotations. fromMessage then checks the frame's event label against
 * that method's ReceiveEvent value, so each stream accepts only its own event kind, even where
 * several labels share one class. Outgoing values are written as text frames.
 */
package app.pelbebex.core.data.websocket

import app.pelbebex.core.data.websocket.dto.EventPing
import app.pelbebex.core.data.websocket.dto.GroupDisplayNameResult
import app.pelbebex.core.data.websocket.dto.GroupIconResult
import app.pelbebex.core.data.websocket.dto.GroupPermissionResult
import app.pelbebex.core.data.websocket.dto.GroupReadResult
import app.pelbebex.core.data.websocket.dto.GroupResult
import app.pelbebex.core.data.websocket.dto.HelloResult
import app.pelbebex.core.data.websocket.dto.MemberResult
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.model.base.BaseEvent
import com.google.gson.JsonParseException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.tinder.scarlet.Message
import com.tinder.scarlet.MessageAdapter
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.Date

/**
 * WebSocket 이벤트 메시지의 직렬화/역직렬화를 담당하는 변환기
 * Moshi를 사용하여 JSON 변환 수행
 */
class EventConverter<T : Any> private constructor(
    private val adapter: JsonAdapter<T>,
    private val annotations: Array<Annotation>,
) : MessageAdapter<T> {

    companion object {
        /**
         * Moshi consults factories in order, so the Date adapter and the polymorphic BaseEvent
         * factory take precedence over the reflective Kotlin factory added last.
         */
        private val moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .add(EventAdapterProvider().createAdapter())
            .addLast(KotlinJsonAdapterFactory())
            .build()

        @Suppress("SpellCheckingInspection")
        private val UTF8_BOM = "EFBBBF".decodeHex()
    }

    /**
     * WebSocket 메시지를 객체로 변환
     * BOM 처리 및 이벤트 타입 검증 수행
     */
    override fun fromMessage(message: Message): T {
        // Byte frames are decoded as UTF-8 after a leading UTF8_BOM is dropped, so the text passed
        // to both parsers starts with the JSON itself.
        val message = when (message) {
            is Message.Text -> message.value
            is Message.Bytes -> {
                val byteString = message.value.toByteString()
                if (byteString.startsWith(UTF8_BOM)) {
                    byteString.substring(UTF8_BOM.size).utf8()
                } else byteString.utf8()
            }
        }
        // The expected label comes from the ReceiveEvent annotation on the API method. An empty
        // label is rejected before any parsing.
        val event = (annotations.firstOrNull { it is ReceiveEvent } as ReceiveEvent).event
        require(event.isNotEmpty()) { "event filed must not be empty." }

        // Checked before decoding because group_add and group_left both decode to GroupResult, and
        // member_join and member_left both decode to MemberResult. For example, a member_left
        // frame that arrives on the member_join stream throws here. A frame without an event key
        // throws from JSONObject.get.
        if (JSONObject(message).get("event") != event) {
            throw JsonParseException("event value not matched.")
        }

        // The polymorphic adapter uses the same event label to choose the concrete class.
        return adapter.fromJson(message)!!
    }

    /**
     * 객체를 WebSocket 메시지로 변환
     */
    override fun toMessage(value: T): Message {
        // The polymorphic adapter writes the value's event label together with its fields.
        val json = adapter.toJson(value)
        return Message.Text(json)
    }

    /**
     * 이벤트 컨버터를 생성하는 팩토리 클래스
     * Moshi 설정 및 JSON 어댑터 커스터마이징 지원
     */
    class Factory(
        private val moshi: Moshi = EventConverter.moshi,
        private val config: Config = Config(),
    ) : MessageAdapter.Factory {

        override fun create(
            type: Type,
            annotations: Array<Annotation>
        ): MessageAdapter<*> {
            // The requested type is ignored. Every converter uses the BaseEvent adapter, whose
            // polymorphic factory picks the concrete class.
            val event: Type = BaseEvent::class.java
            // Each Config flag wraps the adapter only when it is set. With the defaults, the plain
            // adapter is used.
            val adapter = moshi.adapter<Any>(event).run {
                if (config.lenient) lenient() else this
            }.run {
                if (config.serializeNull) serializeNulls() else this
            }.run {
                if (config.failOnUnknown) failOnUnknown() else this
            }
            return EventConverter(adapter, annotations)
        }

        data class Config(
            val lenient: Boolean = false,
            val serializeNull: Boolean = false,
            val failOnUnknown: Boolean = false,
        )
    }

    /**
     * 이벤트 타입별 어댑터를 생성하는 클래스
     */
    private class EventAdapterProvider {
        fun createAdapter(): PolymorphicJsonAdapterFactory<BaseEvent> {
            // These labels must match the ReceiveEvent values on WebSocketApi. A frame whose label
            // is not listed here fails to decode.
            return PolymorphicJsonAdapterFactory.of(BaseEvent::class.java, "event")
                .withSubtype(EventPing::class.java, "ping")
                .withSubtype(HelloResult::class.java, "hello")
                .withSubtype(GroupResult::class.java, "group_add")
                .withSubtype(GroupResult::class.java, "group_left")
                .withSubtype(GroupReadResult::class.java, "group_read")
                .withSubtype(GroupDisplayNameResult::class.java, "group_displayname")
                .withSubtype(GroupIconResult::class.java, "group_icon")
                .withSubtype(GroupPermissionResult::class.java, "group_permission")
                .withSubtype(MemberResult::class.java, "member_join")
                .withSubtype(MemberResult::class.java, "member_left")
                .withSubtype(MessageResult::class.java, "message")
        }
    }
}
