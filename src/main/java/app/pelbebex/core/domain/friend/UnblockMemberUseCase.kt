package app.pelbebex.core.domain.friend

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Unblocks a user (removes them from the blacklist); the parameter is the user id. */
class UnblockMemberUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<String, Unit>(dispatcher) {

    override fun execute(parameters: String): Flow<Result<Unit>> = flow {
        emit(userRepository.removeBlockUser(parameters))
    }
}
