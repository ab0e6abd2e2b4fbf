/*
 * Hands the block request to the user repository and emits its Result once, unchanged.
 */
package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Blocks a user (adds them to the blacklist). */
class BlockMemberUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<PostBlockUser, Unit>(coroutineDispatcher) {

    override fun execute(parameters: PostBlockUser): Flow<Result<Unit>> = flow {
        // The PostBlockUser body is passed on as given, so the caller must already have set the
        // fields that identify the user being blocked.
        emit(userRepository.blockUser(parameters))
    }
}
