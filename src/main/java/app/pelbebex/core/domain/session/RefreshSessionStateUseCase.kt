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
 * Sets the session state again from the stored session: logged in while a signed-in user's
 * session is stored, logged out otherwise. Emits the state it set.
 */
class RefreshSessionStateUseCase @Inject constructor(
    private val sessionRepository: DefaultSessionRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, SessionState>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<SessionState>> = flow {
        val session = sessionRepository.getSession()
        val state = if (session?.userId.isNullOrEmpty()) SessionState.LoggedOut else SessionState.LoggedIn
        sessionRepository.setSessionState(state)
        emit(Result.Success(state))
    }
}
