package app.pelbebex.core.domain.chat

import app.chat.message.MessageEntity
import app.chat.repository.ChatRepository
import app.data.dao.MessageDao
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.db.entity.GroupWithLatestMessageAndTransceiverEntity
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

/**
 * The signed-in user's groups, each with its latest message and, if one of its messages failed to
 * send, that message. Emits again whenever the stored groups change.
 */
class ObserveGroupsUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    private val messageDao: MessageDao,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, List<ObserveGroupsUseCase.GroupItem>>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<List<GroupItem>>> =
        chatRepository.observeGroups().map { groups ->
            Result.Success(groups.map { GroupItem(it, messageDao.getFailedMessage(it.group.groupId)) })
        }

    data class GroupItem(
        val groupWithLatest: GroupWithLatestMessageAndTransceiverEntity,
        val failedMessage: MessageEntity?
    )
}
