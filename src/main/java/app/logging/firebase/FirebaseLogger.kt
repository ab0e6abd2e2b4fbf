/*
 * Sends each TrackEvent to Firebase Analytics as the name and bundle that FirebaseBundleMapper
 * builds.
 */
package app.logging.firebase

import app.event.EventListener
import app.event.TrackEvent
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseLogger(
    private val firebaseAnalytics: FirebaseAnalytics
) : EventListener {
    override fun onEvent(logMessage: TrackEvent) {
        val pair = FirebaseBundleMapper(logMessage).toFirebaseEvent()
        firebaseAnalytics.logEvent(pair.first, pair.second)
    }
}
