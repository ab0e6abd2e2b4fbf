/*
 * Registers a new account and then signs the user in. A flow first checks the username and either
 * passes on that failure or emits the result of the register request. A map stage then turns a
 * successful registration into a login: it marks the session as logging in, creates the session
 * from the phone number and the returned token, and attaches the fetched user's id.
 */
package app.register

import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostUsernameCheck
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.registration.RegistrationRepository
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.common.succeeded
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class RegisterUseCase(
        private val registrationRepository: RegistrationRepository,
        private val userRepository: DefaultUserRepository,
        private val sessionRepository: DefaultSessionRepository,
        dispatcher: CoroutineDispatcher
) : UseCase<PostRegister, Unit>(dispatcher) {

    override fun execute(parameters: PostRegister): Flow<Result<Unit>> =
            flow<Result<ChatResponse<AccessToken>>> {
                val result = registrationRepository.checkUsername(
                        PostUsernameCheck(parameters.username, parameters.nickname)
                )
                if (!result.succeeded) {
                    // Only a failed check is forwarded, so the register request is never sent
                    // after a failed check.
                    emit(result as Result.Failure)
                } else {
                    // username is available, register
                    emit(requestRegister(parameters))
                }
            }.map {
                // A failure from either request passes through unchanged; a success becomes
                // Result.Success(Unit) only after the login steps finish.
                val result: Result<Unit> = when (it) {
                    is Result.Failure -> it
                    is Result.Success -> {
                        val chatResponse = it.data
                        //Signing in...
                        sessionRepository.setSessionState(SessionState.LoggingIn)
                        // A successful response must carry a token; if data is null, this throws
                        // instead of emitting a failure.
                        val accessToken = chatResponse.data!!
                        sessionRepository.createSession(
                                parameters.phone,
                                accessToken
                        )
                        delay(500)
                        // A failed user fetch is ignored, so the session can stay without an
                        // attached user while the flow still reports success.
                        when (val userResult = userRepository.fetchUserMe()) {
                            is Result.Success -> sessionRepository.attachUserWithSession(
                                    userResult.data.id
                            )
                            else -> {
                            }
                        }
                        Result.Success(Unit)
                    }
                }
                result
            }

    /**
     * Sends the registration without the username check.
     */
    suspend fun requestRegister(register: PostRegister): Result<ChatResponse<AccessToken>> =
            registrationRepository.register(register)
}
