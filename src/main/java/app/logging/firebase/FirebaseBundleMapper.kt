/*
 * Turns a TrackEvent into a Firebase Analytics event name and parameter bundle. API requests
 * become "api_request", API responses become "api_response" and action events become
 * "ws_response".
 */
package app.logging.firebase

import android.os.Bundle
import androidx.core.os.bundleOf
import app.event.TrackEvent

class FirebaseBundleMapper(private val logMessage: TrackEvent) {
    fun toFirebaseEvent(): Pair<String, Bundle> {
        // The when has no else branch, so every TrackEvent subtype must appear here. Responses add
        // status_code and request_id to the request fields, and "url" holds the domain.
        val bundle = when (logMessage) {
            is TrackEvent.Request.DefaultRequest -> {
                "api_request" to bundleOf(
                    "url" to logMessage.domain,
                    "path" to logMessage.path,
                    "method" to logMessage.method,
                    "event_id" to logMessage.eventId,
                    "device_id" to logMessage.deviceId,
                    "create_at" to logMessage.createAt,
                )
            }
            is TrackEvent.Request.ResponseRequest -> {
                "api_response" to bundleOf(
                    "url" to logMessage.domain,
                    "path" to logMessage.path,
                    "method" to logMessage.method,
                    "status_code" to logMessage.code,
                    "event_id" to logMessage.eventId,
                    "request_id" to logMessage.requestId,
                    "device_id" to logMessage.deviceId,
                    "create_at" to logMessage.createAt,
                )
            }
            is TrackEvent.ActionEvent -> {
                "ws_response" to bundleOf(
                    "event" to logMessage.event,
                    "device_id" to logMessage.deviceId,
                    "create_at" to logMessage.createAt,
                )
            }
        }
        return bundle
    }
}
