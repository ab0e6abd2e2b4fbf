package app.pelbebex.core.domain.login

import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.login.AuthRemoteDataSource
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Signs in with phone and password, stores the session and attaches the signed-in user to it,
 * emitting one result. A failed login is passed on unchanged.
 */
class LoginUseCase(
    private val authRemoteDataSource: AuthRemoteDataSource,
    private val userRepository: DefaultUserRepository,
    private val sessionRepository: DefaultSessionRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<PostLogin, Unit>(dispatcher) {

    override fun execute(parameters: PostLogin): Flow<Result<Unit>> = flow {
        when (val result = authRemoteDataSource.login(parameters)) {
            is Result.Failure -> emit(result)
            is Result.Success -> {
                sessionRepository.setSessionState(SessionState.LoggingIn)
                val accessToken = result.data.data!!
                sessionRepository.createSession(parameters.phone, accessToken)
                // As in registration, a failed user fetch leaves no user attached but does not
                // fail the login.
                when (val userResult = userRepository.fetchUserMe()) {
                    is Result.Success -> sessionRepository.attachUserWithSession(userResult.data.id)
                    else -> {
                    }
                }
                emit(Result.Success(Unit))
            }
        }
    }
}
