/*
 * Keeps socket-driven work running while this lifecycle-aware service exists. After Hilt injects
 * the fields, onCreate configures the WebSocket component with the service as lifecycle owner. It
 * then launches the monitor, the ping and each chat observer flow in lifecycleScope. Those
 * collections end when the service is destroyed, since lifecycleScope is cancelled then.
 */
package app.ixretro.presentation.service

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.pelbebex.core.domain.chat.ObserveGroupAddedAndLeftUseCase
import app.pelbebex.core.domain.chat.ObserveGroupInfoUseCase
import app.pelbebex.core.domain.chat.ObserveMemberJoinAndLeftUseCase
import app.pelbebex.core.domain.conversation.ObserveNewMessageUseCase
import app.pelbebex.core.di.network.PelbeBexWebSocketComponentProvider
import app.websocket.WebSocketMonitor
import app.websocket.WebSocketPingUseCase
import app.valtedex.android.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn

/**
 * Naming LifecycleService here makes the generated Hilt_WebSocketService extend it, so this class
 * gets lifecycleScope and field injection.
 */
@AndroidEntryPoint(LifecycleService::class)
class WebSocketService : Hilt_WebSocketService() {

    @Inject
    lateinit var pelbeBexWebSocketComponentManager: PelbeBexWebSocketComponentProvider

    @Inject
    lateinit var webSocketMonitor: WebSocketMonitor

    @Inject
    lateinit var webSocketPingUseCase: WebSocketPingUseCase

    @Inject
    lateinit var observeNewMessageUseCase: ObserveNewMessageUseCase

    @Inject
    lateinit var observeGroupAddedAndLeftUseCase: ObserveGroupAddedAndLeftUseCase

    @Inject
    lateinit var observeGroupInfoUseCase: ObserveGroupInfoUseCase

    @Inject
    lateinit var observeMemberJoinAndLeftUseCase: ObserveMemberJoinAndLeftUseCase

    override fun onBind(intent: Intent): IBinder? {
        // LifecycleService.onBind dispatches lifecycle events, so the super call is kept; the
        // returned Binder exposes no methods to callers.
        super.onBind(intent)
        return Binder()
    }

    override fun onCreate() {
        // Fields are injected inside super.onCreate(), so every step below must follow it.
        super.onCreate()
        // Runs before any collector is launched, so the component already has its lifecycle owner
        // when the flows start.
        configureWebSocketComponent()
        observeWebSocketMonitor()
        observeWebSocketPing(webSocketPingUseCase)
        observeNewMessage(observeNewMessageUseCase)
        observeGroupAddedAndLeft(observeGroupAddedAndLeftUseCase)
        observeGroupInfo(observeGroupInfoUseCase)
        observeMemberJoinAndLeft(observeMemberJoinAndLeftUseCase)
    }

    fun configureWebSocketComponent() {
        pelbeBexWebSocketComponentManager.configure {
            setLifecycleOwner(this@WebSocketService)
            build()
        }
    }

    fun observeWebSocketMonitor() {
        webSocketMonitor.subscribeAll()
            .launchIn(lifecycleScope)
    }

    fun observeGroupAddedAndLeft(
        observeGroupAddedAndLeftUseCase: ObserveGroupAddedAndLeftUseCase
    ) {
        observeGroupAddedAndLeftUseCase(Unit)
            .launchIn(lifecycleScope)
    }

    fun observeGroupInfo(
        observeGroupInfoUseCase: ObserveGroupInfoUseCase
    ) {
        observeGroupInfoUseCase(Unit)
            .launchIn(lifecycleScope)
    }

    fun observeMemberJoinAndLeft(
        observeMemberJoinAndLeftUseCase: ObserveMemberJoinAndLeftUseCase
    ) {
        observeMemberJoinAndLeftUseCase(Unit)
            .launchIn(lifecycleScope)
    }

    fun observeNewMessage(observeNewMessageUseCase: ObserveNewMessageUseCase) {
        // This is the only observer given a parameter, a raw resource id wrapped in Parameters;
        // the others take Unit or nothing.
        observeNewMessageUseCase(ObserveNewMessageUseCase.Parameters(R.raw.foreground))
            .launchIn(lifecycleScope)
    }

    fun observeWebSocketPing(webSocketPingUseCase: WebSocketPingUseCase) {
        webSocketPingUseCase(Unit)
            .launchIn(lifecycleScope)
    }
}
