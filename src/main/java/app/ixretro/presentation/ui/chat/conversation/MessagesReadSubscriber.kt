/*
 * Consumes a result of any payload type and returns Unit. A Success is ignored, and a Failure's
 * exception is wrapped in a new Failure.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.common.Result

private class MessagesReadSubscriber : suspend (Result<*>) -> Unit {
    override suspend fun invoke(result: Result<*>) {
        when (result) {
            is Result.Success -> Unit
            is Result.Failure -> {
                Result.Failure(result.exception)
            }
        }
    }
}
