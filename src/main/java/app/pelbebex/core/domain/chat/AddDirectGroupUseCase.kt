package app.pelbebex.core.domain.chat

import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.dto.response.AddDirectGroup
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Opens the direct chat with a user (the server makes it if there is none yet) and stores it.
 * Emits the direct group, whose groupId is the conversation to open.
 */
class AddDirectGroupUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<AddDirectGroupUseCase.AddDirectGroupRequest, AddDirectGroup>(dispatcher) {

    override fun execute(parameters: AddDirectGroupRequest): Flow<Result<AddDirectGroup>> = flow {
        emit(chatRepository.addDirectGroup(parameters.postDirectGroups))
    }

    data class AddDirectGroupRequest(val postDirectGroups: PostDirectGroups)
}
