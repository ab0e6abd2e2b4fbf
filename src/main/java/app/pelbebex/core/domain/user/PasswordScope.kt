/*
 * Passes the old and new password from a PostPassword request to the user repository and emits its
 * Result once, unchanged.
 */
package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostPassword
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Changes the signed-in user's password, given the old one (POST /v1/users/password).
 */
class PasswordScope(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<PostPassword, Unit>(dispatcher) {

    override fun execute(parameters: PostPassword): Flow<Result<Unit>> = flow {
        // The request object is split into its two fields here, so only oldPassword and
        // newPassword reach the repository.
        emit(userRepository.changePassword(parameters.oldPassword, parameters.newPassword))
    }
}
