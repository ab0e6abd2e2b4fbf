package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.data.api.error.ErrorLogger
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.common.Result
import timber.log.Timber

/**
 * Logs a failed sync and prints the details of the first chat API error
 * found in the cause chain.
 */
class SyncLastViewedErrorHandler {
    fun handle(result: Result<Unit>) {
        if (result is Result.Failure) {
            val error = result.exception
            ErrorLogger.log(error)
            // Walks the cause chain because the chat API error may be wrapped. A success does
            // nothing.
            var throwable: Throwable? = error
            while (throwable != null) {
                // A chat API error without a Detail kind does not end the walk. Deeper causes are
                // still checked.
                if (throwable is ChatApiException) {
                    val errorKind = throwable.errorKind
                    if (errorKind is ChatErrorKind.Other) {
                        Timber.d(errorKind.detail)
                        break
                    }
                }
                throwable = throwable.cause
            }
        }
    }
}
