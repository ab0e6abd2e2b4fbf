/*
 * Binds one group id at construction, so each invoke calls SyncLastViewedMessagesUseCase with
 * params for that group and returns its result.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.domain.conversation.SyncLastViewedMessagesUseCase

class SyncLastViewedMessageAction(
    private val useCase: SyncLastViewedMessagesUseCase,
    private val groupId: String
) {
    suspend operator fun invoke() =
        useCase.invoke(
            SyncLastViewedMessagesUseCase.Params(groupId = groupId)
        )
}
