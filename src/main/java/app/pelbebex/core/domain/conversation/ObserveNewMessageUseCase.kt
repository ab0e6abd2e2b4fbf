/*
 * Turns the repository's stream of incoming websocket messages into a stream of sync results. Each
 * announced message triggers a sync of its group, and a successful sync plays the caller's raw
 * sound resource. One Result is emitted per incoming message, in arrival order.
 */
package app.pelbebex.core.domain.conversation

import android.content.Context
import androidx.annotation.RawRes
import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import app.sound.SoundPlayer
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

/**
 * Stores each message the websocket announces (by syncing its group) and plays the given sound.
 */
class ObserveNewMessageUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val chatRepository: ChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<ObserveNewMessageUseCase.Parameters, Unit>(coroutineDispatcher) {

    data class Parameters(@RawRes val soundResId: Int)

    /**
     * consumeAsFlow ties the flow to the channel, so the returned flow can be collected only once;
     * a second collection throws IllegalStateException.
     */
    override fun execute(parameters: Parameters): Flow<Result<Unit>> =
        chatRepository.observeMessages().consumeAsFlow().map { messageResult ->
            val result = chatRepository.syncGroup(messageResult.data.groupId)
            /**
             * The sound plays only after the group was synced successfully; a failed sync is
             * emitted unchanged and stays silent.
             */
            if (result is Result.Success) {
                SoundPlayer(context).play(parameters.soundResId)
            }
            result
        }
}
