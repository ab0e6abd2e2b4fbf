package app.pelbebex.core.data.api.error

import timber.log.Timber

/**
 * Logs failures through Timber (the planted trees decide where they go).
 */
object ErrorLogger {

    fun log(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun log(message: String?) {
        Timber.e(message)
    }

    /** A failure that should not happen: logged with its stack trace at the highest priority. */
    fun report(throwable: Throwable) {
        Timber.wtf(throwable)
    }
}
