/*
 * Acknowledges each fetched added-member pair with Result.Success(Unit), so the output has one
 * emission per pair.
 */
package app.chat.repository

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MemberAddedAckCollector(
    private val source: Flow<Pair<String, Result<ChatResponse<User>>>>
) : Flow<Result.Success<Unit>> {
    override suspend fun collect(collector: FlowCollector<Result.Success<Unit>>) {
        source.collect(object : FlowCollector<Pair<String, Result<ChatResponse<User>>>> {
            override suspend fun emit(value: Pair<String, Result<ChatResponse<User>>>) {
                // The pair is not read, so a failed fetch result is acknowledged as Success just
                // like a successful one.
                collector.emit(Result.Success(Unit))
            }
        })

    }
}
