/*
 * Calls the server logout and, only when it succeeds, switches the local session state to
 * LoggedOut before emitting the server's Result. On failure the state is left untouched and the
 * failure is emitted.
 */
package app.pelbebex.core.domain.session

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.login.AuthRemoteDataSource
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Signs out on the server (POST /v1/logout); once it succeeds the session state becomes LoggedOut.
 */
class LogoutUseCase(
    private val authRemoteDataSource: AuthRemoteDataSource,
    private val sessionRepository: DefaultSessionRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, ChatResponseEmpty>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<ChatResponseEmpty>> = flow {
        val result = authRemoteDataSource.logout()
        // The state change happens before the emit, so a collector that receives Success can rely
        // on the state already being LoggedOut.
        if (result is Result.Success) {
            sessionRepository.setSessionState(SessionState.LoggedOut)
        }
        emit(result)
    }
}
