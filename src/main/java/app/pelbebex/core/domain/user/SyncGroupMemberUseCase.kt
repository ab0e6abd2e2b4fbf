/*
 * Asks the chat repository to sync one member of one group and emits a single Result<Unit>. The
 * success payload is dropped, and a failure is passed on unchanged.
 */
package app.pelbebex.core.domain.user

import app.chat.repository.DefaultChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Fetches one member of a group from the server and stores the user and the transceiver. */
class SyncGroupMemberUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<SyncGroupMemberUseCase.Params, Unit>(coroutineDispatcher) {

    /**
     * Both ids are needed: groupId names the group and userId names the member within it.
     */
    data class Params(val groupId: String, val userId: String)

    override fun execute(parameters: Params): Flow<Result<Unit>> = flow {
        when (val result = chatRepository.syncGroupMember(parameters.groupId, parameters.userId)) {
            is Result.Success -> emit(Result.Success(Unit))
            is Result.Failure -> emit(result)
        }
    }
}
