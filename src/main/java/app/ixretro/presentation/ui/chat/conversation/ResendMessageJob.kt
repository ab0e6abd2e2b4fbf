/*
 * Handles a Long result. Success needs no action. On Failure, the cause chain is searched for a
 * chat API error of kind Other, whose detail is debug-logged, and then the exception itself goes
 * to ErrorLogger.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.error.ErrorLogger
import timber.log.Timber

private class ResendMessageJob : suspend (Result<Long>) -> Unit {
    override suspend fun invoke(result: Result<Long>) {
        when (result) {
            is Result.Success -> Unit
            is Result.Failure -> {
                // Walks the cause chain; on the first ChatApiException with an Other kind, its
                // message is debug-logged and the walk stops.
                var maybeCause: Throwable? = result.exception
                while (maybeCause != null) {
                    if (maybeCause is ChatApiException) {
                        val kind = maybeCause.errorKind
                        // A ChatApiException of any other kind does not stop the walk, which moves
                        // on to its cause.
                        if (kind is ChatErrorKind.Other) {
                            Timber.d(kind.detail)
                            break
                        }
                    }
                    maybeCause = maybeCause.cause
                }
                // This runs whether or not the walk found a match, so every failure reaches
                // ErrorLogger here exactly once.
                ErrorLogger.log(result.exception)
                Result.Failure(result.exception)
            }
        }
    }
}
