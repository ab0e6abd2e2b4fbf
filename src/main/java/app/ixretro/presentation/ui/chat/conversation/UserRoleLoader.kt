/*
 * Delegates loading a group's user role to the use case and returns its result unchanged.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.domain.conversation.GetUserRoleInGroupUseCase

class UserRoleLoader(private val getUserRoleInGroupUseCase: GetUserRoleInGroupUseCase) {
    suspend fun load(groupId: String) = getUserRoleInGroupUseCase.execute(groupId)
}
