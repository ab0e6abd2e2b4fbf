/*
 * Handles a Long result: a Success passes its value to the onLoaded callback. A Failure is only
 * logged, and the callback is not called.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.error.ErrorLogger

private class LoadImageAction(
    private val onLoaded: (Long) -> Unit
) : suspend (Result<Long>) -> Unit {
    override suspend fun invoke(result: Result<Long>) {
        when (result) {
            is Result.Success -> {
                onLoaded(result.data)
            }
            is Result.Failure -> {
                ErrorLogger.log(result.exception)
            }
        }
    }
}
