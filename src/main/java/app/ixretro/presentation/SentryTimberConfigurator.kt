/*
 * Passed to SentryAndroid.init to connect Timber logging to Sentry: Timber logs at ERROR and above
 * become events, and logs at INFO and above become breadcrumbs.
 */
package app.ixretro.presentation

import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.timber.SentryTimberIntegration

object SentryTimberConfigurator : Sentry.OptionsConfiguration<SentryAndroidOptions> {

    override fun configure(options: SentryAndroidOptions) {
        options.addIntegration(SentryTimberIntegration(
            SentryLevel.ERROR,
            SentryLevel.INFO
        ))
    }
}
