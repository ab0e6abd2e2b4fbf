package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.MessageEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Maps each message to its id, or null when there is no message. */
@Suppress("FunctionName")
fun PrimaryIdLongFlow(source: Flow<MessageEntity?>): Flow<Long?> =
    source.map { it?.id }
