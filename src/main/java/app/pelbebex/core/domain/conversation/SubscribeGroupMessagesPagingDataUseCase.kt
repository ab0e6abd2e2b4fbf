/*
 * Builds a paged stream of a group's messages, each wrapped with whether the current user sent it,
 * whether it is the last viewed message and its transceiver. execute reads the group and the
 * user's transceiver id once, then hands a Pager over the repository's paged message source and
 * maps every page through toUseCaseResult. Adjacent items are then compared inside
 * insertSeparators, which marks where a run of similar messages begins without adding any
 * separator. A missing group or session makes execute throw before paging starts.
 */
package app.pelbebex.core.domain.conversation

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import app.pelbebex.core.domain.SuspendUseCase
import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.data.db.DbTransactionRunner
import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.chat.message.MessageEntity
import app.chat.message.TransceiverEntity
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.util.received
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map

class SubscribeGroupMessagesPagingDataUseCase(
    transactionRunner: DbTransactionRunner,
    private val conversationRepo: DefaultConversationRepository,
    private val sessionRepo: DefaultSessionRepository,
    coroutineDispatcher: CoroutineDispatcher,
) :
    SuspendUseCase<SubscribeGroupMessagesPagingDataUseCase.Parameters, Flow<PagingData<SubscribeGroupMessagesPagingDataUseCase.Result>>>(
        coroutineDispatcher
    ) {
    data class Parameters(
        val groupId: String,
        val pagingConfig: PagingConfig,
        val initializeAction: InitializeAction,
        val initialPosition: Int,
    )

    /**
     * isBeginning is kept in a private constructor var, so it takes part in equals and copy; it is
     * set after mapping by updateBeginning.
     */
    data class Result(
        val groupType: GroupType,
        val createdMessageByMe: Boolean,
        val lastViewedMessage: Boolean,
        val messageEntity: MessageEntity,
        val transceiverEntity: TransceiverEntity?,
        private var _isBeginning: Boolean = true,
    ) {
        val isBeginning: Boolean
            get() = _isBeginning

        // Starts a new block unless the other item matches in authorship, read value and transceiver.
        fun updateBeginning(other: Result?) {
            // An item with no following neighbour, such as the last loaded one, always begins a
            // block; two neighbours both by the user, both read and with the same transceiver id
            // leave the earlier one at false.
            if (other == null) _isBeginning = true
            else _isBeginning =
                  ((other.createdMessageByMe != createdMessageByMe) ||
                  (other.messageEntity.isRead != messageEntity.isRead) ||
                  (other.messageEntity.transceiverId != messageEntity.transceiverId))
        }
    }

    enum class InitializeAction { LAUNCH_INITIAL_REFRESH, SKIP_INITIAL_REFRESH }

    override suspend fun execute(
        parameters: Parameters,
    ): Flow<PagingData<Result>> {
        val groupEntity: GroupEntity = getGroupEntity(parameters.groupId)
        val userTransceiverId = getUserTransceiverId(parameters.groupId)
        val groupType = groupEntity.groupType
        val lastViewedMessageId = groupEntity.lastViewedMessageId
        // True when the group's latest message differs from the last viewed one; only then is the
        // last viewed message flagged in the results.
        val newMessage = lastViewedMessageId != groupEntity.latestMessageId
        // initialPosition is passed as the Pager's initial key to the paging source.
        return Pager(parameters.pagingConfig, parameters.initialPosition) {
            conversationRepo.observeMessagesPaged(parameters.groupId)
        }
            .flow
            .map { item ->
                item.map {
                    if (newMessage) toUseCaseResult(it, groupType, userTransceiverId, lastViewedMessageId)
                    else toUseCaseResult(it, groupType, userTransceiverId)
                }.insertSeparators { before, after ->
                    before?.updateBeginning(after)
                    // Returning null inserts no separator; the lambda runs only to set each item's
                    // isBeginning from the item after it.
                    null
                }
            }
    }

    suspend fun getGroupEntity(groupId: String): GroupEntity {
        return requireNotNull(conversationRepo.observeGroup(groupId).first()) {
            "couldn't find group in the groupEntities"
        }
    }

    suspend fun getUserTransceiverId(groupId: String): Long {
        // Takes the first transceiver of this group whose user id matches the current session's
        // user id; a null session fails requireNotNull.
        return sessionRepo.observeSessions().map { requireNotNull(it) {
            "couldn't find the user's sessionEntity"
        }.userId }
            .flatMapMerge { userId ->
                conversationRepo.observeTransceivers(groupId)
                    .flatMapMerge { it.asFlow() }
                    .filter { it.userId == userId  }
                    .received { "couldn't find user's transceiver id in the transceiverEntities" }
                    .map { it.id }
            }.first()
    }

    suspend fun toUseCaseResult(
        messageEntity: MessageEntity,
        groupType: GroupType,
        userTransceiverId: Long,
        lastViewedMessageId: String? = null,
    ): Result {
        // A transceiver id of -1 yields a null transceiver; any other id must resolve in the
        // repository or the call throws IllegalArgumentException.
        val transceiverEntity =
            if (messageEntity.transceiverId != -1L) {
                conversationRepo.getTransceiver(messageEntity.transceiverId)
                    ?: throw IllegalArgumentException(
                        "couldn't find transceiver entity by transceiver id from the message")
            } else null
        return Result(
            groupType,
            messageEntity.transceiverId == userTransceiverId,
            messageEntity.messageId == lastViewedMessageId,
            messageEntity,
            transceiverEntity
        )
    }
}
