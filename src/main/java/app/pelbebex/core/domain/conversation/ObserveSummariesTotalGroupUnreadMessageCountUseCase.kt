/*
 * Sums unreadMessageCount across every group the chat repository observes and recomputes on every
 * change of the group list. A sum equal to the previous one is skipped, and the upstream work runs
 * on the given dispatcher.
 */
package app.pelbebex.core.domain.conversation

import app.chat.repository.DefaultChatRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * The unread message count summed over every shown group.
 */
class ObserveSummariesTotalGroupUnreadMessageCountUseCase(
    private val chatRepo: DefaultChatRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    /**
     * For example, groups with counts 2, 0 and 5 give 7, and a later change that keeps the total
     * at 7 emits nothing; an empty list gives 0.
     */
    operator fun invoke(params: Unit): Flow<Int> =
        chatRepo.observeGroups()
            .map { groups -> groups.sumOf { it.group.unreadMessageCount } }
            .distinctUntilChanged()
            .flowOn(coroutineDispatcher)
}
