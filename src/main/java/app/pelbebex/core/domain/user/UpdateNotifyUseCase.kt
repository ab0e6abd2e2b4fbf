/*
 * Sends a PostNotify request through the user repository's sendNotification and emits its Result
 * once, with the server's empty response as the success value.
 */
package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Sends the four notification settings (POST /v1/users/notify).
 */
class UpdateNotifyUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<PostNotify, ChatResponseEmpty>(dispatcher) {

    override fun execute(parameters: PostNotify): Flow<Result<ChatResponseEmpty>> = flow {
        // The request is passed on as given, and no field is checked or changed before sending.
        emit(userRepository.sendNotification(parameters))
    }
}
