/*
 * Sends a password reset request to the auth data source and reduces the reply to success or
 * failure. execute builds the authorization header immediately. The returned flow calls
 * resetPassword only when collected and emits one Result. On success the ChatResponseEmpty body is
 * replaced by Unit, and a Failure is emitted as received.
 */
package app.pelbebex.core.domain.login

import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.login.AuthRemoteDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase

class ResetPasswordUseCase(
    private val loginRepository: AuthRemoteDataSource,
    coroutineDispatcher: CoroutineDispatcher
) : UseCase<ResetPasswordUseCase.Parameters, Unit>(coroutineDispatcher) {

    override fun execute(parameters: Parameters): Flow<Result<Unit>> {
        val token = authorizationHeader(parameters.token, parameters.tokenType)
        val resetPassword = parameters.resetPassword
        return flow {
            val result = when (val response = resetPassword(token, resetPassword)) {
                is Result.Success -> Result.Success(Unit)
                is Result.Failure -> response
            }
            emit(result)
        }
    }

    // Only Bearer tokens are sent with their type as prefix
    fun authorizationHeader(token: String, tokenType: String): String {
        // Example: token abc with type Bearer gives "Bearer abc"; any other type, including
        // "bearer", sends just abc.
        return if (tokenType == "Bearer") "$tokenType $token" else token
    }

    suspend fun resetPassword(
        token: String,
        resetPassword: PostResetPassword
    ): Result<ChatResponseEmpty> = loginRepository.resetPassword(token, resetPassword)

    data class Parameters(
        val token: String,
        val tokenType: String,
        val resetPassword: PostResetPassword,
    )
}
