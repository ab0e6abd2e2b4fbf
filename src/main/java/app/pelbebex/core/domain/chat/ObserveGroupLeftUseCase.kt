package app.pelbebex.core.domain.chat

import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Use case passing through the repository's flow of the ids of the groups this user left.
 */
class ObserveGroupLeftUseCase(
    private val chatRepository: ChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : UseCase<Unit, String>(coroutineDispatcher) {

    /**
     * No mapping is applied, so the repository flow's items and failures reach collectors
     * unchanged.
     */
    override fun execute(parameters: Unit): Flow<Result<String>> =
        chatRepository.observeLeftGroupIds()

}
