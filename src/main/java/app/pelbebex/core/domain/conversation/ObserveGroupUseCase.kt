package app.pelbebex.core.domain.conversation

import app.chat.message.GroupEntity
import app.conversation.repository.DefaultConversationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn

/**
 * Emits the stored group each time it changes; nothing while it is not stored.
 */
class ObserveGroupUseCase(
    private val conversationRepo: DefaultConversationRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    data class Params(val id: String)

    operator fun invoke(params: Params): Flow<GroupEntity> =
        conversationRepo.observeGroup(params.id).filterNotNull().flowOn(coroutineDispatcher)
}
