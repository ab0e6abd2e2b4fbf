package app.pelbebex.core.domain.session

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Signs the stored session in again: the server is asked who the token belongs to. A token the
 * server refreshed on the way counts as Refreshed; a session the server rejects (the refresh failed
 * too) as Unauthenticated. Without a connection the stored session stays signed in.
 */
class AutoLoginUseCase @Inject constructor(
    private val sessionRepository: DefaultSessionRepository,
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, AutoLoginUseCase.Outcome>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Outcome>> = flow {
        val accessToken = sessionRepository.getSession()?.accessToken
        val outcome = when {
            accessToken.isNullOrEmpty() -> Outcome.Unauthenticated
            else -> when (val me = userRepository.fetchUserMe()) {
                is Result.Failure ->
                    if (me.exception is ChatApiException) Outcome.Unauthenticated else Outcome.Authenticated

                is Result.Success ->
                    if (sessionRepository.getSession()?.accessToken != accessToken) Outcome.Refreshed
                    else Outcome.Authenticated
            }
        }
        emit(Result.Success(outcome))
    }

    sealed class Outcome {
        object Unauthenticated : Outcome()
        object Authenticated : Outcome()
        object Refreshed : Outcome()
    }
}
