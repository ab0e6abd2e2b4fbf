/*
 * Records each TrackEvent as a DEBUG Sentry breadcrumb in category "im.api.logger". Each entry of
 * the map from toBreadcrumbData becomes one data field, so Sentry events captured later carry
 * these API and socket traces.
 */
package app.logging.sentry

import app.event.EventListener
import app.event.TrackEvent
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel

class SentryLogger : EventListener {
    override fun onEvent(logMessage: TrackEvent) {
        val map = toBreadcrumbData(logMessage)
        val breadcrumb = Breadcrumb()
        // Category and level get the same values on every pass, and each entry adds one data key.
        for ((key, value) in map) {
            breadcrumb.category = "im.api.logger"
            breadcrumb.level = SentryLevel.DEBUG
            breadcrumb.setData(key, value)
        }
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * Uses the same keys as FirebaseBundleMapper, but puts the event name under an "event" key
     * instead of using it as the event name.
     */
    fun toBreadcrumbData(logMessage: TrackEvent): HashMap<String, out Any> {
        return when (logMessage) {
            is TrackEvent.Request.DefaultRequest -> hashMapOf(
                "event" to "api_request",
                "url" to logMessage.domain,
                "path" to logMessage.path,
                "method" to logMessage.method,
                "event_id" to logMessage.eventId,
                "device_id" to logMessage.deviceId,
                "create_at" to logMessage.createAt,
            )
            is TrackEvent.Request.ResponseRequest -> hashMapOf(
                "event" to "api_response",
                "url" to logMessage.domain,
                "path" to logMessage.path,
                "method" to logMessage.method,
                "status_code" to logMessage.code,
                "event_id" to logMessage.eventId,
                "request_id" to logMessage.requestId,
                "device_id" to logMessage.deviceId,
                "create_at" to logMessage.createAt,
            )
            // The second "event" entry replaces "ws_response"
            is TrackEvent.ActionEvent -> hashMapOf(
                "event" to "ws_response",
                "event" to logMessage.event,
                "device_id" to logMessage.deviceId,
                "create_at" to logMessage.createAt,
            )
        }
    }
}
