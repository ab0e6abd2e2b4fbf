/*
 * Observes the groups of the requested GroupType through the chat repository and wraps every
 * emitted list in Result.Success. The resulting stream follows each repository update for that
 * type.
 */
package app.pelbebex.core.domain.user

import app.chat.repository.DefaultChatRepository
import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.pelbebex.core.domain.UseCase
import app.pelbebex.core.common.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class ObserveGroupsByTypeUseCase(
    private val chatRepository: DefaultChatRepository, coroutineDispatcher: CoroutineDispatcher
) : UseCase<GroupType, List<GroupEntity>>(coroutineDispatcher) {

    override fun execute(parameters: GroupType): Flow<Result<List<GroupEntity>>> {
        // flowOf emits one value and completes, so flatMapLatest acts as a per-item map.
        return chatRepository.observeGroupsByType(parameters).flatMapLatest {
            flowOf(Result.Success(it))
        }
    }

}
