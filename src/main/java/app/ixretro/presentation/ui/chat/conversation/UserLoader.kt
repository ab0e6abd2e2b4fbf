package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.common.Result
import app.chat.message.UserEntity
import app.pelbebex.core.domain.conversation.GroupStore
import kotlinx.coroutines.flow.Flow

private class UserLoader(
    private val groupStore: GroupStore
) : suspend (String) -> Flow<Result<UserEntity>> {
    /**
     * The user id is passed as the GroupStore.ById key; results arrive as a flow.
     */
    override suspend fun invoke(userId: String): Flow<Result<UserEntity>> =
        groupStore
            .load(GroupStore.ById(userId))
}
