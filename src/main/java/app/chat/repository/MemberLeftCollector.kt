package app.chat.repository

import app.pelbebex.core.data.websocket.dto.MemberResult
import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MemberLeftCollector(
    private val source: Flow<MemberResult>
) : Flow<Result.Success<Unit>> {
    override suspend fun collect(collector: FlowCollector<Result.Success<Unit>>) {
        source.collect(object : FlowCollector<MemberResult> {
            override suspend fun emit(value: MemberResult) {
                // The event contents are ignored. Each event gives one success, and nothing is
                // written locally here.
                collector.emit(Result.Success(Unit))
            }
        })
    }
}
