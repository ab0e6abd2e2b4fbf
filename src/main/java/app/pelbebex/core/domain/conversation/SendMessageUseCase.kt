/*
 * Sends an outgoing chat message in two stages on one channelFlow. The repository stores the
 * message and reports its new row ID through a callback, and each report is forwarded at once as
 * Pending. The repository's final result then becomes Sent or is passed on as the failure, so a
 * caller sees Pending before the send outcome.
 */
package app.pelbebex.core.domain.conversation

import app.chat.message.MessageType
import app.conversation.repository.DefaultConversationRepository
import app.messaging.core.domain.model.ChatMessage
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Stores the message as Sending (emitting [SendState.Pending] with its row ID), posts it, and
 * emits [SendState.Sent] or the failure.
 */
class SendMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<SendMessageUseCase.Params, SendMessageUseCase.SendState>(coroutineDispatcher) {

    data class Params(val message: ChatMessage.Outgoing)

    /**
     * Pending carries the local row ID of the stored message, and Sent carries nothing because it
     * only marks the end of a successful send.
     */
    sealed class SendState {
        data class Pending(val messageId: Long) : SendState()
        object Sent : SendState()
    }

    /**
     * channelFlow lets the callback call send even if the repository invokes it from another
     * coroutine, whereas a plain flow's emit must stay in the collecting coroutine.
     */
    override fun execute(parameters: Params): Flow<Result<SendState>> = channelFlow {
        // Text messages send their text and Image messages send their file as content, each tagged
        // with the matching MessageType.
        val (content, type) = when (val message = parameters.message) {
            is ChatMessage.Outgoing.Text -> message.text to MessageType.TEXT
            is ChatMessage.Outgoing.Image -> message.file to MessageType.IMAGE
        }
        val result = conversationRepo.sendMessages(parameters.message.groupId, content, type) { messageId ->
            send(Result.Success(SendState.Pending(messageId)))
        }
        // A success value is replaced by Sent, and a failure is forwarded as is.
        when (result) {
            is Result.Success -> send(Result.Success(SendState.Sent))
            is Result.Failure -> send(result)
        }
    }
}
