package app.pelbebex.core.domain.conversation

import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.domain.UseCase
import app.pelbebex.core.common.Result
import shared.core.util.time.clock.ClockProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

class ObserveGroupMessageReadUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : UseCase<ObserveGroupMessageReadUseCase.Params, Unit>(coroutineDispatcher) {

    data class Params(val groupId: String)

    /**
     * combine re-emits the latest read time whenever the unread count changes, so markMessagesRead
     * runs again even if the read time did not move. Nothing is emitted until both flows have
     * emitted once.
     */
    override fun execute(parameters: Params): Flow<Result<Unit>> =
        getLastReadAtFlow(parameters.groupId)
            .combine(getUnreadCount(parameters.groupId)) { lastReadAtResult, _ ->
                lastReadAtResult
            }.map { result ->
                when (result) {
                    is Result.Failure -> result
                    is Result.Success -> {
                        // createAt is treated as epoch milliseconds and converted in the
                        // ClockProvider zone.
                        val markReadAt = Instant.fromEpochMilliseconds(result.data)
                            .toLocalDateTime(ClockProvider.zone)
                        conversationRepo.markMessagesRead(parameters.groupId, markReadAt)
                        Result.Success(Unit)
                    }
                }
            }

    /**
     * Repeated equal counts are dropped so they do not re-trigger marking.
     */
    fun getUnreadCount(groupId: String): Flow<Int> =
        conversationRepo.observeUnreadCount(groupId).distinctUntilChanged()

    /**
     * Observe the latest read time for a group.
     */
    fun getLastReadAtFlow(groupId: String): Flow<Result<Long>> =
        channelFlow<Result<String>> {
            // This reads only one snapshot of the group. A missing group or null lastReadMessageId
            // sends a single Failure and ends, and read results are never observed.
            val lastReadMessageId = conversationRepo.observeGroup(groupId).first()?.lastReadMessageId
            if (lastReadMessageId == null) {
                send(Result.Failure(IllegalStateException("couldn't group in database")))
                return@channelFlow
            }
            // Each distinct id is sent through createMessage. mapLatest cancels a pending call
            // when a newer id arrives.
            send(Result.Success(lastReadMessageId))
            // Results for other groups are dropped. Collection runs in the channelFlow scope,
            // keeping the flow open until the collector cancels.
            conversationRepo.observeReadResults()
                .map { it.data }
                .filter { it.groupId == groupId }
                .onEach { send(Result.Success(it.lastReadMessageId.toString())) }
                .launchIn(this)
        }.distinctUntilChanged().mapLatest { result ->
            when (result) {
                is Result.Failure -> result
                is Result.Success ->
                    when (val response = conversationRepo.createMessage(groupId, result.data)) {
                        is Result.Failure -> response
                        is Result.Success -> Result.Success(response.data.data!!.createAt)
                    }
            }
        }.distinctUntilChanged()
}
