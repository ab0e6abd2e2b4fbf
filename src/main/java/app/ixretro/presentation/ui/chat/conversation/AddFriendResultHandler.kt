/*
 * Passes a failed result's exception to the shared error logger and ignores successful results.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.data.api.error.ErrorLogger
import app.pelbebex.core.common.Result

internal class AddFriendResultHandler {
    suspend fun handle(result: Result<*>) {
        if (result is Result.Failure) {
            ErrorLogger.log(result.exception)
        }
    }
}
