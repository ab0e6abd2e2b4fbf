package app.pelbebex.core.domain.group

import app.chat.message.TransceiverEntity
import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The stored active members of a group (the parameter is the group id), again on every change. */
class ObserveGroupMembersUseCase(
    private val chatRepository: ChatRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<String, List<TransceiverEntity>>(dispatcher) {

    override fun execute(parameters: String): Flow<Result<List<TransceiverEntity>>> =
        chatRepository.observeGroupMembers(parameters).map { Result.Success(it) }
}
