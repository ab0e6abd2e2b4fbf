package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.common.Result
import app.chat.message.UserEntity
import app.pelbebex.core.domain.conversation.GetDirectMessageUserUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

private class UserLoader(
    private val groupStore: GetDirectMessageUserUseCase
) : suspend (String) -> Flow<Result<UserEntity>> {
    /**
     * The user id is passed as the GetDirectMessageUserUseCase key; stored users arrive as a flow.
     */
    override suspend fun invoke(userId: String): Flow<Result<UserEntity>> =
        groupStore
            .invoke(GetDirectMessageUserUseCase.Params(userId)).filterNotNull().map { Result.Success(it) }
}
