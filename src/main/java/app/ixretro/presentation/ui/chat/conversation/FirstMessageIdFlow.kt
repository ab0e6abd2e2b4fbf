package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.MessageEntity
import app.pelbebex.core.common.Result
import app.pelbebex.core.common.successOrDefault
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Unwraps each result, emitting null for failures. */
@Suppress("FunctionName")
fun FirstMessageIdFlow(source: Flow<Result<MessageEntity?>>): Flow<MessageEntity?> =
    source.map { it.successOrDefault(null) }
