/*
 * Asks the registration repository whether a phone number can be registered and maps the server's
 * integer answer to a Status. Each collection emits exactly one Result: a Failure passes through
 * unchanged, and a Success is mapped from its data code.
 */
package app.register

import app.pelbebex.core.data.registration.RegistrationRepository
import app.pelbebex.core.data.api.dto.request.PostPhoneCheck
import app.pelbebex.core.data.api.dto.response.ChatResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase

class IsPhoneCanRegisterUseCase(
    private val registrationRepository: RegistrationRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<PostPhoneCheck, IsPhoneCanRegisterUseCase.Status>(dispatcher) {

    override fun execute(parameters: PostPhoneCheck): Flow<Result<Status>> = flow {

        val phoneCheckResult = checkPhone(parameters)

        emit(when(phoneCheckResult) {
            is Result.Failure -> phoneCheckResult

            is Result.Success -> Result.Success(
                when(phoneCheckResult.data.data) {
                    // For example, a response whose data is 1 becomes Success(Available), and 2
                    // becomes Success(Taken).
                    1 -> Status.Available
                    2 -> Status.Taken
                    else -> {
                        // Any other code ends the flow with an exception instead of an emitted
                        // Result.Failure, so collectors receive it as an error from the flow
                        // itself.
                        throw IllegalArgumentException("unknown status")
                    }
                }
            )
        })
    }

    suspend fun checkPhone(postPhoneCheck: PostPhoneCheck):
            Result<ChatResponse<Int>> {
        return registrationRepository.checkPhone(postPhoneCheck)
    }

    sealed class Status {

        object Taken : Status()
        object Available: Status()
    }
}
