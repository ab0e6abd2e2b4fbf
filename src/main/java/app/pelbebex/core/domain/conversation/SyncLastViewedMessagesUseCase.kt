/*
 * Tells the repository that a group's newest stored message has been viewed, and refuses calls
 * that would resend the same message. execute wraps remoteData in a flow that emits one value.
 * remoteData compares the newest message with the id kept in lastSyncedGroupId. That field is
 * seeded from the group's stored last viewed id on first use and is shared by every group this
 * instance handles.
 */
package app.pelbebex.core.domain.conversation

import app.chat.message.NotifiedState
import app.conversation.repository.DefaultConversationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase

class SyncLastViewedMessagesUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<SyncLastViewedMessagesUseCase.Params, Unit>(coroutineDispatcher) {

    /**
     * Holds a message id: the last one synced successfully, or the group's stored last viewed id
     * before any sync.
     */
    @Volatile
    var lastSyncedGroupId: String? = null

    data class Params(val groupId: String)

    override fun execute(parameters: Params): Flow<Result<Unit>> {
        return flow {
            emit(remoteData(parameters))
        }
    }

    suspend fun remoteData(parameters: Params): Result<Unit> {
        // On the first sync, start from the group's stored last viewed message
        if (lastSyncedGroupId == null) {
            val group = conversationRepo.observeGroup(parameters.groupId).first()
                ?: throw IllegalStateException("couldn't find the group")
            lastSyncedGroupId = group.lastViewedMessageId
        }
        val lastMessage = conversationRepo.getMessage(parameters.groupId)
            ?: throw IllegalStateException("couldn't find message by primary id in database")

        if (lastMessage.notifiedState != NotifiedState.Sent) {
            throw IllegalStateException("the message is not exist in remote")
        }

        // Example: if the stored last viewed id is m5 and the newest message is still m5, this
        // throws instead of syncing again.
        if (lastMessage.messageId == lastSyncedGroupId) {
            throw IllegalStateException("duplicate sync the same message")
        }

        val result = conversationRepo
            .syncViewGroupMessages(parameters.groupId, lastMessage.messageId)
        // Only a success moves the marker, so a failed sync of the same message can be retried on
        // the next call.
        if (result is Result.Success) {
            lastSyncedGroupId = lastMessage.messageId
        }
        return result
    }
}
