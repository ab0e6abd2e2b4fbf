/*
 * Saves a group's draft text through the conversation repository and emits one Success when the
 * call returns.
 */
package app.pelbebex.core.domain.conversation

import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Stores the unsent text of a group. */
class SaveDraftMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<SaveDraftMessageUseCase.Params, Unit>(coroutineDispatcher) {

    data class Params(val groupId: String, val message: String)

    override fun execute(parameters: Params): Flow<Result<Unit>> = flow {
        /**
         * The repository call gives no Result, so Success is emitted whenever it returns; an
         * exception it throws is not caught here and ends the flow instead.
         */
        emit(Result.Success(conversationRepo.saveDraftMessage(parameters.groupId, parameters.message)))
    }
}
