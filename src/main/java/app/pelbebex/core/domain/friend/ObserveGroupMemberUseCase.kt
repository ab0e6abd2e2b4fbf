package app.pelbebex.core.domain.friend

import app.chat.message.UserEntity
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Observes one stored user (a group member) by user id, emitting again on every change. */
class ObserveGroupMemberUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<String, UserEntity>(dispatcher) {

    override fun execute(parameters: String): Flow<Result<UserEntity>> =
        userRepository.observeUser(parameters).map { Result.Success(it) }
}
