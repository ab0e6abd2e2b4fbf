/*
 * Merges group-created and group-deleted events into one stream of Result.Success(Unit) signals,
 * discarding each event's payload so collectors only learn that group info changed.
 */
package app.pelbebex.core.domain.chat

import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ObserveGroupInfoUseCase(
    private val chatRepository: ChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : UseCase<Unit, Unit>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Unit>> {
        return channelFlow {
            // launchIn starts this collection without suspending, so the deleted-group observer
            // below is subscribed at once instead of waiting for the created-group flow to
            // complete.
            chatRepository.observeGroupCreated()
                .onEach {
                    send(Result.Success(Unit))
                }
                .launchIn(this)

            chatRepository.observeGroupDeleted()
                .onEach {
                    send(Result.Success(Unit))
                }
                .launchIn(this)
        }

    }
}
