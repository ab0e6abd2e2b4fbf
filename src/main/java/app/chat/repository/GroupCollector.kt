/*
 * Exposes a source flow as a flow of Result.Success<Unit> by collecting it through an
 * ObserveGroupIconCollector built from the downstream collector and this instance.
 */
package app.chat.repository

import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupCollector(
    private val source: Flow<Any>,
    private val repository: DefaultChatRepository
) : Flow<Result.Success<Unit>> {
    override suspend fun collect(collector: FlowCollector<Result.Success<Unit>>) {
        source.collect(ObserveGroupIconCollector(collector, this))
    }
}
