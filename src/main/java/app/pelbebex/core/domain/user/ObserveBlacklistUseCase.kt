/*
 * Exposes the repository's observeUsers stream as a use case and wraps every emitted list in
 * Result.Success. Callers get one Result for each update, and this code never produces a Failure
 * itself.
 */
package app.pelbebex.core.domain.user

import app.chat.message.UserEntity
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import app.pelbebex.core.common.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class ObserveBlacklistUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, List<UserEntity>>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<List<UserEntity>>> {
        return remoteData()
    }

    @ExperimentalCoroutinesApi
    fun remoteData(): Flow<Result.Success<List<UserEntity>>> {
        // Each list becomes a single-value flow that completes at once, so flatMapLatest here acts
        // as a per-item map. An empty list is passed on as Success.
        return userRepository.observeUsers().flatMapLatest {
            flowOf(Result.Success(it))
        }
    }

}
