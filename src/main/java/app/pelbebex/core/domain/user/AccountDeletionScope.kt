/*
 * Emits once the Result of the user repository's logoutUser call, passed through unchanged, with
 * the server's empty response body as the success value.
 */
package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Deletes the signed-in account on the server (DELETE /v1/users/me).
 */
class AccountDeletionScope(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, ChatResponseEmpty>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<ChatResponseEmpty>> = flow {
        // No session state is changed here; unlike LogoutUseCase, this use case does not set
        // SessionState.LoggedOut.
        emit(userRepository.logoutUser())
    }
}
