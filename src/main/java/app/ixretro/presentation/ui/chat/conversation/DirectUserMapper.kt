package app.ixretro.presentation.ui.chat.conversation

import core.app.chat.domain.member.SyncGroupMemberUseCase
import kotlinx.coroutines.flow.Flow

private class DirectUserMapper(
    private val syncGroupMemberUseCase: SyncGroupMemberUseCase
) : suspend (Pair<String, String>) -> Flow<String> {
    override suspend fun invoke(
        pair: Pair<String, String>
    ): Flow<String> {
        // The pair is read as group id first, then user id, the order UserPairMapper builds.
        val (groupId, userId) = pair
        // Each sync result becomes one emission of userId.
        return DirectUserFlow(
            source = syncGroupMemberUseCase
                .execute(
                    params = SyncGroupMemberUseCase.Params(
                        groupId = groupId,
                        userId = userId
                    )
                ),
            userId = userId
        )
    }
}
