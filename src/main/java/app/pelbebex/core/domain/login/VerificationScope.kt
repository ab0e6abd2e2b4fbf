/*
 * Asks the auth remote data source to check a verification code and emits a single Result<Unit>.
 * The response body is dropped on success, and a failure is forwarded unchanged.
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
 * Checks an SMS verification code against the phone number it was sent to, emitting one result.
 */
class VerificationScope(
    private val authRemoteDataSource: AuthRemoteDataSource,
    dispatcher: CoroutineDispatcher
) : UseCase<PostVerificationCode, Unit>(dispatcher) {

    override fun execute(parameters: PostVerificationCode): Flow<Result<Unit>> = flow {
        // This takes the same PostVerificationCode request type as GetVerifyCodeUseCase, but sends
        // it to checkVerificationCode rather than sendVerificationCode.
        when (val result = authRemoteDataSource.checkVerificationCode(parameters)) {
            is Result.Success -> emit(Result.Success(Unit))
            is Result.Failure -> emit(result)
        }
    }
}
