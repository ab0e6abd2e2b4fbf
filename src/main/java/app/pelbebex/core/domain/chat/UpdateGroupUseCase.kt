/*
 * Sets only the muted field of UpdateGroupParams and calls the repository with isRemote = true,
 * emitting the single Result it returns.
 */
package app.pelbebex.core.domain.chat

import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Mutes or unmutes a group's notifications, on the server and then in the database.
 */
class UpdateGroupUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<UpdateGroupUseCase.Params, Unit>(dispatcher) {

    override fun execute(parameters: Params): Flow<Result<Unit>> = flow {
        emit(
            chatRepository.updateGroup(
                parameters.groupId,
                ChatRepository.UpdateGroupParams(muted = parameters.isMuteEnabled),
                isRemote = true
            )
        )
    }

    /**
     * isMuteEnabled may be null; it is passed on as muted = null, and what a null does is up to
     * the repository.
     */
    data class Params(val groupId: String, val isMuteEnabled: Boolean?)
}
