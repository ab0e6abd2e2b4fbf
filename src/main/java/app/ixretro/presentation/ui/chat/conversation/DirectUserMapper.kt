/*
 * Turns a (groupId, userId) pair into a flow that runs the group-member sync for that pair. It
 * emits the user id after each sync result.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.domain.user.SyncGroupMemberUseCase
import kotlinx.coroutines.flow.Flow

private class DirectUserMapper(
    private val syncGroupMemberUseCase: SyncGroupMemberUseCase
) : suspend (Pair<String, String>) -> Flow<String> {
    override suspend fun invoke(
        pair: Pair<String, String>
    ): Flow<String> {
        // The first component is the group id and the second is the user id, as UserPairMapper
        // builds them.
        val (groupId, userId) = pair
        return DirectUserFlow(
            source = syncGroupMemberUseCase
                .execute(
                    parameters = SyncGroupMemberUseCase.Params(
                        groupId = groupId,
                        userId = userId
                    )
                ),
            userId = userId
        )
    }
}
