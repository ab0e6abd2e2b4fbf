package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.api.service.error.ErrorLogger
import common.core.domain.model.result.Result

internal class AddFriendResultHandler {
    suspend fun handle(result: Result<*>) {
        if (result is Result.Failure) {
            ErrorLogger.log(result.exception)
        }
    }
}
