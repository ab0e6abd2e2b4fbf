package app.pelbebex.core.domain.chat

import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Syncs the groups from the server into the database: all of them, or only [Parameters.groupId]
 * when one is given. Emits the sync's result once.
 */
class SyncGroupsUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<SyncGroupsUseCase.Parameters, Unit>(dispatcher) {

    override fun execute(parameters: Parameters): Flow<Result<Unit>> = flow {
        val groupId = parameters.groupId
        emit(if (groupId.isNullOrEmpty()) chatRepository.syncGroups() else chatRepository.syncGroup(groupId))
    }

    data class Parameters(val groupId: String? = null)
}
