/*
 * Logs, at debug level, the detail of a failed result's first chat API error whose kind is Other.
 * Successful results log nothing.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.common.Result
import timber.log.Timber

internal class AddFriendErrorHandler {
    suspend fun handle(result: Result<*>) {
        if (result is Result.Failure) {
            // Walk the cause chain and log the first chat API error that carries a message
            var throwable: Throwable? = result.exception
            while (throwable != null) {
                if (throwable is ChatApiException && throwable.errorKind is ChatErrorKind.Other) {
                    Timber.d((throwable.errorKind as ChatErrorKind.Other).detail)
                    // Stopping here logs only the outermost match, even when deeper causes also
                    // match.
                    break
                }
                throwable = throwable.cause
            }
        }
    }
}
