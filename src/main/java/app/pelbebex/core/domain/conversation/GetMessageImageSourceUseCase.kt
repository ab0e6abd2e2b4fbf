package app.pelbebex.core.domain.conversation

import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.common.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The source of a message's image for the image loader: the local file, the cached URL, or the
 * URL fetched from the group's files. Nothing is emitted when it cannot be had.
 */
class GetMessageImageSourceUseCase(
    private val conversationRepo: DefaultConversationRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    data class Params(val messageId: Long, val imageId: String)

    operator fun invoke(params: Params): Flow<Any> = flow {
        val result = conversationRepo.fetchMessageImageSource(params.messageId, params.imageId)
        if (result is Result.Success) emit(result.data)
    }.flowOn(coroutineDispatcher)
}
