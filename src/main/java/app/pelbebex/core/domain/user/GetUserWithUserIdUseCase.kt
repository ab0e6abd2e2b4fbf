package app.pelbebex.core.domain.user

import app.chat.message.UserEntity
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The stored user with the given user id, or null when it is not stored. */
class GetUserWithUserIdUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<String, UserEntity?>(dispatcher) {

    override fun execute(parameters: String): Flow<Result<UserEntity?>> = flow {
        emit(Result.Success(userRepository.getUserEntity(parameters)))
    }
}
