package app.pelbebex.core.domain.conversation

import app.pelbebex.core.data.db.entity.MessageWithTransceiverAndGroupEntity
import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class GetSearchMessageWithGroupUseCase(
    private val conversationRepo: DefaultConversationRepository,
    dispatcher: CoroutineDispatcher
): UseCase<GetSearchMessageWithGroupUseCase.Params, List<MessageWithTransceiverAndGroupEntity>>(
    dispatcher
) {
    override fun execute(parameters: Params): Flow<Result<List<MessageWithTransceiverAndGroupEntity>>> =
        remoteData(parameters)

    /**
     * The query filters twice: first through the repository's LIKE pattern, then through a
     * contains on the message content that ignores letter case. Only rows that pass both are emitted. An
     * empty query becomes "%%", and contains("") is always true, so every row comes back.
     */
    fun remoteData(params: Params): Flow<Result.Success<List<MessageWithTransceiverAndGroupEntity>>> = RemoteDataFlow(flow {
        emit(
            conversationRepo.searchMessages(
                params.groupId,
                // LIKE pattern matching the query anywhere in the text
                "%${params.query}%"
            )
        )
    }, params)

    private class RemoteDataFlow(
        private val source: Flow<List<MessageWithTransceiverAndGroupEntity>>,
        private val params: Params
    ) : Flow<Result.Success<List<MessageWithTransceiverAndGroupEntity>>> {
        // Each list is wrapped in Success. An exception from the repository reaches the collector
        // unwrapped.
        override suspend fun collect(collector: FlowCollector<Result.Success<List<MessageWithTransceiverAndGroupEntity>>>) {
            source.collect(FilteringCollector(collector, this))
        }

        private class FilteringCollector(
            private val collector: FlowCollector<Result.Success<List<MessageWithTransceiverAndGroupEntity>>>,
            private val remoteFlow: RemoteDataFlow
        ) : FlowCollector<List<MessageWithTransceiverAndGroupEntity>> {
            override suspend fun emit(value: List<MessageWithTransceiverAndGroupEntity>) {
                collector.emit(
                    Result.Success(
                        value
                            .filter {
                                // Here "%" and "_" in the query are matched literally, although
                                // the LIKE pattern above treats them as wildcards.
                                it.message.content
                                    .contains(remoteFlow.params.query, ignoreCase = true)
                            }
                            .toList()
                    )
                )
            }
        }
    }

    data class Params(
        val groupId: String,
        val query: String
    )
}
