/*
 * Resends a stored message by handing its row ID to the conversation repository and emitting the
 * repository's Result once.
 */
package app.pelbebex.core.domain.conversation

import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Sends a stored message that failed again, by its row ID. */
class ResendMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<ResendMessageUseCase.Params, Unit>(coroutineDispatcher) {

    /**
     * id is the local row ID, the same kind of Long that SendMessageUseCase reports in
     * SendState.Pending.
     */
    data class Params(val id: Long)

    override fun execute(parameters: Params): Flow<Result<Unit>> = flow {
        /**
         * The repository's Result, success or failure, is passed through unchanged as the single
         * emission.
         */
        emit(conversationRepo.resendMessages(parameters.id))
    }
}
