package app.pelbebex.core.domain.session

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Ends the session the server no longer accepts (its token was rejected): the session state
 * becomes LoggedOut, and one Success is emitted once that is done.
 */
class KickOutUseCase @Inject constructor(
    private val sessionRepository: DefaultSessionRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, Unit>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Unit>> = flow {
        sessionRepository.setSessionState(SessionState.LoggedOut)
        emit(Result.Success(Unit))
    }
}
