/*
 * Turns the repository's contact stream into a use case result stream. Each emitted list,
 * including an empty one, is mapped to Result.Success.
 */
package app.pelbebex.core.domain.user

import app.chat.message.UserEntity
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import app.pelbebex.core.common.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveFriendsUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, List<UserEntity>>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<List<UserEntity>>> {
        return remoteData()
    }

    @ExperimentalCoroutinesApi
    fun remoteData(): Flow<Result.Success<List<UserEntity>>> {
        // No catch is applied, so an upstream exception ends the flow at the collector instead of
        // becoming Result.Failure here.
        return userRepository.observeContacts().map {
            Result.Success(it)
        }
    }

}
