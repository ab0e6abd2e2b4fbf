/*
 * Runs the delete first and emits exactly one Result per collection, either the delete's or the
 * leave's, so collectors never see both.
 */
package app.pelbebex.core.domain.chat

import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import app.pelbebex.core.domain.chat.ChatDeletionScope.Actions.DeleteAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Deletes a group's messages, and with [DeleteAction.LeaveAction] then leaves the group. Leaving
 * is tried only after the messages were deleted.
 */
class DeleteGroupMessageUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<DeleteGroupMessageUseCase.Params, Unit>(dispatcher), ChatDeletionScope {

    override fun execute(parameters: Params): Flow<Result<Unit>> = flow {
        val deleted = chatRepository.deleteMessage(parameters.groupId, deleteRemote = true)
        // Example: HistoryOnly with a Success emits that Success; LeaveAction with a Failure emits
        // the Failure and leaveGroup is never called; LeaveAction with a Success emits only
        // leaveGroup's Result.
        if (deleted is Result.Failure || parameters.action !is DeleteAction.LeaveAction) {
            emit(deleted)
        } else {
            emit(chatRepository.leaveGroup(parameters.groupId))
        }
    }

    data class Params(val groupId: String, val action: DeleteAction)
}
