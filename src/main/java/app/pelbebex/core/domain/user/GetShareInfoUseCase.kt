/*
 * Fetches the share information through the user repository and emits one Result holding the
 * payload unwrapped from the response.
 */
package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The text the user shares to invite others (GET /v1/share).
 */
class GetShareInfoUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, Share>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Share>> = flow {
        // On success the inner data is taken with !!, so a success response without a payload
        // throws inside the flow; failures pass through unchanged.
        when (val result = userRepository.fetchShare()) {
            is Result.Success -> emit(Result.Success(result.data.data!!))
            is Result.Failure -> emit(result)
        }
    }
}
