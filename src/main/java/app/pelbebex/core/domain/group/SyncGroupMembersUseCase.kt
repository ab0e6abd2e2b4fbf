package app.pelbebex.core.domain.group

import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Fetches a group's members from the server and stores them (the parameter is the group id). */
class SyncGroupMembersUseCase(
    private val chatRepository: ChatRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<String, Unit>(dispatcher) {

    override fun execute(parameters: String): Flow<Result<Unit>> = flow {
        emit(chatRepository.syncGroupMembers(parameters))
    }
}
