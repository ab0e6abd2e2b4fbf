package app.pelbebex.core.domain.conversation

import app.conversation.repository.DefaultConversationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.filterNotNull

/**
 * The list position of a message in its group (0 = newest): the located message, or else the
 * group's last viewed message. A message not stored locally gives position 0.
 */
class SearchMessagePositionUseCase(
    private val conversationRepo: DefaultConversationRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    data class Params(val groupId: String, val messageId: String?)

    operator fun invoke(params: Params): Flow<Int?> = flow {
        val messageId = params.messageId
            ?: conversationRepo.observeGroup(params.groupId).filterNotNull().first().lastViewedMessageId
        emit(conversationRepo.countMessages(params.groupId, messageId) - 1)
    }.catch { emit(0) }.flowOn(coroutineDispatcher)
}
