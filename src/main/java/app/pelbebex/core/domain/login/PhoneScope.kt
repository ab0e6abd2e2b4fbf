/*
 * Posts the account recovery request through the auth remote data source and emits one Result. On
 * success that Result holds the inner data of the server response, and on failure the error is
 * passed on unchanged.
 */
package app.pelbebex.core.domain.login

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.response.AccountRecovery
import app.pelbebex.core.data.login.AuthRemoteDataSource
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Recovers an account by phone number and SMS code, emitting the account and its reset token.
 */
class PhoneScope(
    private val authRemoteDataSource: AuthRemoteDataSource,
    dispatcher: CoroutineDispatcher
) : UseCase<PostAccountRecovery, AccountRecovery>(dispatcher) {

    override fun execute(parameters: PostAccountRecovery): Flow<Result<AccountRecovery>> = flow {
        // result.data.data is the payload inside the response wrapper; because of the !!, a
        // successful response without a payload throws NullPointerException inside the flow
        // instead of emitting.
        when (val result = authRemoteDataSource.recoverAccount(parameters)) {
            is Result.Success -> emit(Result.Success(result.data.data!!))
            is Result.Failure -> emit(result)
        }
    }
}
