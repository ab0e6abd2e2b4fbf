/*
 * Fetches the phone country codes supported for registration as a cold flow. Each collection calls
 * the repository once and emits its Result as the only value. The Unit parameter is ignored.
 */
package app.register

import app.pelbebex.core.data.registration.RegistrationRepository
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase

class GetSupportPhoneCountryCodeUseCase(
    private val registrationRepository: RegistrationRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, ChatResponse<List<PhoneCountryCode>>>(dispatcher) {

    override fun execute(parameters: Unit):
            Flow<Result<ChatResponse<List<PhoneCountryCode>>>> {

        return flow {

            emit(fetchCountryCodes())
        }
    }

    /**
     * Suspend entry point that skips the flow, for callers already inside a coroutine.
     */
    suspend fun fetchCountryCodes():
            Result<ChatResponse<List<PhoneCountryCode>>> {
        return registrationRepository.getPhoneCountryCodes()
    }
}
