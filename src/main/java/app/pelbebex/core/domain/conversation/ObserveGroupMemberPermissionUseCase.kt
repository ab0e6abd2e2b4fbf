/*
 * Passes the repository's permission stream through flowOn, so upstream work runs on the given
 * dispatcher while collectors keep their own context; no Result wrapping or error handling is
 * added.
 */
package app.pelbebex.core.domain.conversation

import app.conversation.repository.DefaultConversationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** Emits on each group permission change pushed over the websocket. */
class ObserveGroupMemberPermissionUseCase(
    private val conversationRepo: DefaultConversationRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    operator fun invoke(params: Unit): Flow<String> =
        conversationRepo.observeGroupPermission().flowOn(coroutineDispatcher)
}
