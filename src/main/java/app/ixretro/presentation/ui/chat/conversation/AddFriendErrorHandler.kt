package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.api.service.error.ChatErrorKind
import app.pelbebex.core.data.api.exception.ChatApiException
import common.core.domain.model.result.Result
import t.a.a

internal class AddFriendErrorHandler {
    suspend fun handle(result: Result<*>) {
        if (result is Result.Failure) {
            // Walk the cause chain and log the first chat API error that carries a message
            var throwable: Throwable? = result.exception
            while (throwable != null) {
                if (throwable is ChatApiException && throwable.errorKind is ChatErrorKind.WithMessage) {
                    a.d((throwable.errorKind as ChatErrorKind.WithMessage).message)
                    break
                }
                throwable = throwable.cause
            }
        }
    }
}
