/*
 * Wraps a push token string in a PostNotification request body and passes it to the user
 * repository's addNotificationToken, returning nothing, so a caller learns of a failure only if
 * that call throws.
 */
package app.push.token

import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.data.api.dto.request.PostNotification

import kotlinx.coroutines.CoroutineDispatcher

import app.pelbebex.core.domain.SuspendUseCase

class PostNotificationTokenUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : SuspendUseCase<PostNotificationTokenUseCase.Parameters, Unit>(dispatcher) {

    override suspend fun execute(parameters: Parameters) {

        with(parameters) {

            val tokenRequestBody = PostNotification(
                pushToken
            )

            userRepository.addNotificationToken(
                tokenRequestBody
            )
        }
    }

    data class Parameters(
        val pushToken: String
    )
}
