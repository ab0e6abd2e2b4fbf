/*
 * Chains two observations: the stored session stream picks which user id to watch, and the user
 * repository's stream for that id supplies the emitted UserEntity. Each UserEntity is wrapped in
 * Success.
 */
package app.pelbebex.core.domain.user

import app.chat.message.UserEntity
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * The signed-in user as stored locally, emitted again on every change of the row or the session.
 */
class ObserveUserMeUseCase(
    private val sessionRepository: DefaultSessionRepository,
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, UserEntity>(dispatcher) {

    /**
     * flatMapLatest cancels the previous user stream when a new session arrives, so after a switch
     * no further rows of the old user are emitted. Null sessions are dropped first, so nothing is
     * emitted while no session is stored.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun execute(parameters: Unit): Flow<Result<UserEntity>> =
        sessionRepository.observeSessions()
            .filterNotNull()
            .flatMapLatest { session -> userRepository.observeUser(session.userId) }
            .map { Result.Success(it) }
}
