package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Removes a user from the signed-in user's contacts; emits whether the server removed them. */
class RemoveContactUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<RemoveContactUseCase.Request, Boolean>(dispatcher) {

    override fun execute(parameters: Request): Flow<Result<Boolean>> = flow {
        emit(userRepository.removeContact(parameters.userId))
    }

    data class Request(val userId: String)
}
