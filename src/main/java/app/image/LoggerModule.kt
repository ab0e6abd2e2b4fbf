package app.image

import app.event.EventListener
import app.logging.firebase.FirebaseLogger
import app.logging.sentry.SentryLogger
import com.google.firebase.analytics.FirebaseAnalytics

class LoggerModule {

    /**
     * The analytics argument only feeds the FirebaseLogger branch, which the fixed condition never
     * takes.
     */
    fun provideMessageLogger(firebaseAnalytics: FirebaseAnalytics): EventListener {
        // Both sides are fixed, so the Sentry logger is always chosen
        return if ("sentry" == "sentry")
            SentryLogger()
        else
            FirebaseLogger(firebaseAnalytics)
    }
}
