package app.pelbebex.core.domain.conversation

import app.chat.message.UserEntity
import app.pelbebex.core.data.user.DefaultUserRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * Observes the stored user on the other end of a direct-message group.
 */
class GetDirectMessageUserUseCase(
    private val userRepo: DefaultUserRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    data class Params(val userId: String)

    operator fun invoke(params: Params): Flow<UserEntity?> =
        userRepo.observeUser(params.userId).flowOn(coroutineDispatcher)
}
