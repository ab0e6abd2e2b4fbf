package app.pelbebex.core.domain.chat

import app.chat.repository.ChatRepository
import common.arch.core.domain.result.Result
import common.arch.core.domain.usecase.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Use case passing through the repository's current username flow.
 */
class ObserveChatFlowUseCase(
    private val chatRepository: ChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : UseCase<Unit, String>(coroutineDispatcher) {

    /**
     * No mapping is applied, so the repository flow's items and failures reach collectors
     * unchanged.
     */
    override fun execute(parameters: Unit): Flow<Result<String>> =
        chatRepository.observeCurrentUsername()

}
