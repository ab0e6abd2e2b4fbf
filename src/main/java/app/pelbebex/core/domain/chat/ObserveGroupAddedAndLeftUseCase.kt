/*
 * Turns group display-name changes and left-group ids into one stream of Result.Success(Unit)
 * signals; the emitted values are dropped, so collectors learn only that something changed and
 * must reload.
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

class ObserveGroupAddedAndLeftUseCase(
    private val chatRepository: ChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : UseCase<Unit, Unit>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Unit>> {
        // Both sources run as child coroutines of this scope, so neither blocks the other, and the
        // flow ends only when both finish or the collector cancels.
        return channelFlow {
            chatRepository.observeGroupDisplayName()
                .onEach {
                    send(Result.Success(Unit))
                }
                .launchIn(this)

            chatRepository.observeLeftGroupIds()
                .onEach {
                    send(Result.Success(Unit))
                }
                .launchIn(this)
        }
    }

}
