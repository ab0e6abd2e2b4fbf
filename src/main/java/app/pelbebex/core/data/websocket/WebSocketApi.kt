/*
 * Declares the Scarlet websocket streams: two connection streams with no event filter, one channel
 * for each server event, and a ping sender. Each event channel is tagged with the label that
 * EventConverter checks before decoding.
 */
package app.pelbebex.core.data.websocket

import app.pelbebex.core.data.websocket.dto.EventPing
import app.pelbebex.core.data.websocket.dto.GroupDisplayNameResult
import app.pelbebex.core.data.websocket.dto.GroupIconResult
import app.pelbebex.core.data.websocket.dto.GroupPermissionResult
import app.pelbebex.core.data.websocket.dto.GroupReadResult
import app.pelbebex.core.data.websocket.dto.GroupResult
import app.pelbebex.core.data.websocket.dto.MemberResult
import app.pelbebex.core.data.websocket.dto.MessageResult
import com.tinder.scarlet.Event
import com.tinder.scarlet.State
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import kotlinx.coroutines.channels.ReceiveChannel

@Suppress("Property")
interface WebSocketApi {

    /**
     * Has no ReceiveEvent annotation, unlike the event streams below.
     */
    @Receive
    fun getEvents(): ReceiveChannel<State>

    @Receive
    fun getConnectionEvents(): ReceiveChannel<Event>

    @Receive
    @ReceiveEvent("group_read")
    fun getGroupReadEvents(): ReceiveChannel<GroupReadResult>

    @Receive
    @ReceiveEvent("group_displayname")
    fun getGroupDisplayNameEvents(): ReceiveChannel<GroupDisplayNameResult>

    @Receive
    @ReceiveEvent("message")
    fun getMessageEvents(): ReceiveChannel<MessageResult>

    @Receive
    @ReceiveEvent("member_join")
    fun getMemberJoinEvents(): ReceiveChannel<MemberResult>

    @Receive
    @ReceiveEvent("group_permission")
    fun getGroupPermissionEvents(): ReceiveChannel<GroupPermissionResult>

    /**
     * Shares MemberResult with getMemberJoinEvents, so only the label decides which stream accepts
     * a frame.
     */
    @Receive
    @ReceiveEvent("member_left")
    fun getMemberLeftEvents(): ReceiveChannel<MemberResult>

    @Receive
    @ReceiveEvent("group_icon")
    fun getGroupIconEvents(): ReceiveChannel<GroupIconResult>

    /**
     * The ping is serialized through the converter's toMessage. The Boolean is whatever Scarlet's
     * send reports.
     */
    @Send
    fun sendPing(eventPing: EventPing): Boolean

    /**
     * Shares GroupResult with getGroupAddEvents. Only the ReceiveEvent label keeps the two streams
     * apart.
     */
    @Receive
    @ReceiveEvent("group_left")
    fun getGroupLeftEvents(): ReceiveChannel<GroupResult>

    @Receive
    @ReceiveEvent("group_add")
    fun getGroupAddEvents(): ReceiveChannel<GroupResult>
}
