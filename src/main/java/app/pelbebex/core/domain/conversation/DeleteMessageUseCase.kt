/*
 * Emits one Success once the repository delete returns; the call yields Unit, so success only
 * means it did not throw, and a thrown exception becomes a Failure in the base UseCase.
 */
package app.pelbebex.core.domain.conversation

import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Deletes a stored message by its row ID. */
class DeleteMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<DeleteMessageUseCase.Params, Unit>(coroutineDispatcher) {

    data class Params(val id: Long)

    override fun execute(parameters: Params): Flow<Result<Unit>> = flow {
        emit(Result.Success(conversationRepo.deleteMessage(parameters.id)))
    }
}
