package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.domain.conversation.SearchMessagePositionUseCase
import kotlinx.coroutines.flow.first

/**
 * Looks up the list position of the last viewed message; null when there is
 * no last viewed message or the lookup fails.
 */
class InitialPositionFetcher(
    private val searchMessagePositionUseCase: SearchMessagePositionUseCase
) {
    suspend fun fetch(groupId: String, lastViewedMessageId: String?): Int? {
        return if (lastViewedMessageId == null) {
            null
        } else {
            // A store failure also becomes null, so callers cannot tell it from a missing last
            // viewed id.
            searchMessagePositionUseCase(SearchMessagePositionUseCase.Params(groupId, lastViewedMessageId))
                    .first()
        }
    }
}
