/*
 * Wraps a group id in use-case params and forwards it to GetDirectMessageUserIdUseCase.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.domain.conversation.GetDirectMessageUserIdUseCase

class DirectMessageUserIdAction(
    private val useCase: GetDirectMessageUserIdUseCase
) {
    /**
     * The return type is inferred, so it follows whatever the use case returns.
     */
    suspend operator fun invoke(groupId: String) =
        useCase(GetDirectMessageUserIdUseCase.Params(groupId))
}
