/*
 * Wraps a nickname update as a use case whose result is a cold flow of one repository response.
 * execute hands the new nickname string to remoteData, which emits whatever updateMe returns for
 * it.
 */
package app.pelbebex.core.domain.user

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import app.pelbebex.core.common.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ModifyNicknameUseCase(private val userRepository: DefaultUserRepository, dispatcher: CoroutineDispatcher) :
    UseCase<String, ChatResponse<User>>(dispatcher) {

    override fun execute(parameters: String): Flow<Result<ChatResponse<User>>> {
        return remoteData(parameters)
    }

    @ExperimentalCoroutinesApi
    fun remoteData(parameters: String): Flow<Result<ChatResponse<User>>> {
        return flow {
            // This runs only when the flow is collected, so each new collection calls updateMe
            // again. No catch is applied here, so an exception from updateMe goes to the
            // collector.
            emit(userRepository.updateMe(parameters))
        }
    }

}
