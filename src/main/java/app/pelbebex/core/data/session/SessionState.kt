/*
 * Lists the three login states held and streamed by DefaultSessionRepository's state processor.
 */
package app.pelbebex.core.data.session

sealed class SessionState {
    object LoggingIn: SessionState()
    object LoggedOut: SessionState()
    object LoggedIn: SessionState()
}
