/*
 * Reads the stored session once from the session repository and wraps it in Success, so the flow
 * emits one value.
 */
package app.pelbebex.core.domain.session

import app.chat.message.SessionEntity
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Reads the stored session once; null when nobody is signed in on this device.
 */
class FetchSessionUseCase @Inject constructor(
    private val sessionRepository: DefaultSessionRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, SessionEntity?>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<SessionEntity?>> = flow {
        // A missing session is not an error: null is emitted inside Success, and callers tell the
        // signed-out case apart by checking for null.
        emit(Result.Success(sessionRepository.getSession()))
    }
}
