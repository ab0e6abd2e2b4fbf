package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import app.chat.message.GroupEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

/** Uses the known position, or else the position from the first group value. */
fun InitialPositionFlow(lastViewedId: String?, live: LiveData<GroupEntity>): Flow<String?> {
    // With no known position, this waits for the first group value and then completes. Later group
    // changes are ignored.
    return if (lastViewedId == null) {
        live
                .asFlow()
                .take(1)
                .map {
                    it.lastViewedMessageId
                }
    } else {
        flowOf(lastViewedId)
    }
}
