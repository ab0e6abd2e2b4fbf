package app.pelbebex.core.domain.friend

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Fetches the signed-in user (GET /v1/users/me) and stores it locally; emits the user once.
 */
class FetchMeUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, User>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<User>> = flow {
        emit(userRepository.fetchUserMe())
    }
}
