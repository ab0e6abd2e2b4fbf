/*
 * Looks up the current session once, then observes the contacts of that session's user and wraps
 * each contact list in Result.Success. Only the first emission of the session stream is used, so
 * later session changes do not switch to another user's contacts. If that first session is null,
 * the flow emits one Failure and completes.
 */
package app.pelbebex.core.domain.user

import app.chat.message.SessionEntity
import app.chat.message.UserEntity
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import app.pelbebex.core.common.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

class ObserveFriendsExcludeMeUseCase(
    private val sessionRepository: DefaultSessionRepository,
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, List<UserEntity>>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<List<UserEntity>>> {
        return remoteData()
    }

    @ExperimentalCoroutinesApi
    fun remoteData(): Flow<Result<List<UserEntity>>> {
        return sessionRepository.observeSessions()
            .take(1)
            .flatMapMerge { session: SessionEntity? ->
                if (session == null) {
                    // There is only one upstream item, so this single Failure is the whole output
                    // for a missing session.
                    flowOf(Result.Failure(IllegalStateException("session is NULL (shouldn't happen)")))
                } else {
                    // For a session with userId 7, this keeps observing user 7's contacts for as
                    // long as the collector stays subscribed.
                    userRepository.observeContactsByUser(session.userId).map { contactEntities ->
                        Result.Success(contactEntities)
                    }
                }
            }
    }

}
