/*
 * Watches a group's messages from the repository and wraps each emitted MessageEntity in
 * Result.Success, so collectors never get a Failure from this flow. No value is skipped or
 * limited. Every source value is passed on in order, and the flow ends when the source ends.
 */
package app.pelbebex.core.domain.conversation

import app.chat.message.MessageEntity
import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveGroupFirstMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : UseCase<ObserveGroupFirstMessageUseCase.Params, MessageEntity>(
    coroutineDispatcher
) {
    /**
     * The repository flow is requested here, but it is only collected when the returned flow is
     * collected.
     */
    override fun execute(parameters: Params): Flow<Result<MessageEntity>> =
        FirstMessageFlow(
            conversationRepo.observeMessagesByGroup(
                parameters.groupId
            )
        )

    private class FirstMessageFlow(
        private val source: Flow<MessageEntity>
    ) : Flow<Result.Success<MessageEntity>> {
        override suspend fun collect(collector: FlowCollector<Result.Success<MessageEntity>>) {
            source.collect(FirstMessageCollector(collector))
        }

        private class FirstMessageCollector(
            private val collector: FlowCollector<Result.Success<MessageEntity>>
        ) : FlowCollector<MessageEntity> {
            /**
             * Each emit suspends until the downstream collector has handled the value, and
             * exceptions from either side leave through collect.
             */
            override suspend fun emit(value: MessageEntity) {
                collector.emit(Result.Success(value))
            }
        }
    }

    data class Params(
        val groupId: String
    )
}
