package app.pelbebex.core.domain.user

import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The id of the direct chat with a user; the server hands back the existing one or makes it. */
class GetDirectGroupIdUseCase(
    private val chatRepository: ChatRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<GetDirectGroupIdUseCase.Request, String>(dispatcher) {

    override fun execute(parameters: Request): Flow<Result<String>> = flow {
        when (val result = chatRepository.addDirectGroup(PostDirectGroups(parameters.userId))) {
            is Result.Success -> emit(Result.Success(result.data.groupId))
            is Result.Failure -> emit(result)
        }
    }

    data class Request(val userId: String)
}
