/*
 * Wraps one repository call in a one-item flow; the Result from reportGroup is emitted as is, and
 * a thrown exception becomes a Failure in the base UseCase.
 */
package app.pelbebex.core.domain.chat

import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Reports a group to the server with a reason code. */
class ReportGroupUseCase(
    private val chatRepository: ChatRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<ReportGroupUseCase.Params, Unit>(dispatcher) {

    /**
     * reason is passed on unchecked.
     */
    data class Params(val groupId: String, val reason: Int)

    override fun execute(parameters: Params): Flow<Result<Unit>> = flow {
        emit(chatRepository.reportGroup(parameters.groupId, parameters.reason))
    }
}
