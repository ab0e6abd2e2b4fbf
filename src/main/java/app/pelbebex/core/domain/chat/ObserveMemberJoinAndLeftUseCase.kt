/*
 * Merges two repository streams: channelFlow launches one collector for joins and one for leaves
 * in its own scope, and each forwards items as they arrive, so the two kinds interleave in arrival
 * order.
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
import javax.inject.Inject

/**
 * Applies member_join and member_left events to the local groups, one Unit per event.
 */
class ObserveMemberJoinAndLeftUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<Unit, Unit>(coroutineDispatcher) {

    /**
     * The flow ends only when both child collectors end, and cancelling the collector cancels
     * both.
     */
    override fun execute(parameters: Unit): Flow<Result<Unit>> {
        return channelFlow {
            chatRepository.observeMemberJoined()
                .onEach { send(it) }
                .launchIn(this)

            chatRepository.observeMemberLeft()
                .onEach { send(it) }
                .launchIn(this)
        }
    }
}
