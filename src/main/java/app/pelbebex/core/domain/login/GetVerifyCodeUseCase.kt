/*
 * Requests an SMS verification code through the auth remote data source and maps the reply to a
 * single Result<Unit>. The response body is dropped on success, and a failure is re-emitted as is.
 */
package app.pelbebex.core.domain.login

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.login.AuthRemoteDataSource
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Asks the server to send an SMS verification code to the phone number, emitting one result.
 */
class GetVerifyCodeUseCase(
    private val authRemoteDataSource: AuthRemoteDataSource,
    dispatcher: CoroutineDispatcher
) : UseCase<PostVerificationCode, Unit>(dispatcher) {

    override fun execute(parameters: PostVerificationCode): Flow<Result<Unit>> = flow {
        // Only success or failure matters to the caller, so the success payload is replaced with
        // Unit while the Failure keeps its exception.
        when (val result = authRemoteDataSource.sendVerificationCode(parameters)) {
            is Result.Success -> emit(Result.Success(Unit))
            is Result.Failure -> emit(result)
        }
    }
}
