/*
 * Exposes sync results as a cold flow of the user id. Each collect runs the source through a new
 * DirectUserCollector tied to that collector and id.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DirectUserFlow(
    private val source: Flow<Result<Unit>>,
    private val userId: String
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            collector = DirectUserCollector(
                downstream = collector,
                userId = userId
            )
        )
    }
}
