/*
 * Drives a Scarlet lifecycle from the session state by delegating every Lifecycle call to a
 * LifecycleRegistry that is fed by the session repository's state stream. LoggedIn maps to
 * Started, and any other state maps to Stopped with a graceful shutdown reason.
 */
package app.pelbebex.core.common.session

import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.ShutdownReason
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import javax.inject.Inject

/**
 * The websocket's session lifecycle: started while the user is signed in, stopped otherwise.
 */
class SessionLifecycle private constructor(
    private val lifecycleRegistry: LifecycleRegistry,
) : Lifecycle by lifecycleRegistry {

    /**
     * This is the injection entry point, and it subscribes during construction, so the lifecycle
     * follows the session from the moment the object exists.
     */
    @Inject
    constructor(sessionRepository: DefaultSessionRepository) : this(LifecycleRegistry(0L)) {
        // Each emitted state replaces the registry's state, so a later sign-out stops the
        // lifecycle again.
        sessionRepository.getSessionStateStream()
            .map { state ->
                if (state == SessionState.LoggedIn) Lifecycle.State.Started
                else Lifecycle.State.Stopped.WithReason(ShutdownReason.GRACEFUL)
            }
            .subscribe(lifecycleRegistry)
    }
}
