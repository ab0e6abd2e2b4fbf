/*
 * For each member-added event, fetches the added member from the chat API and emits the group id
 * paired with the fetch Result. The pair type matches what MemberAddedHandler.handle and
 * MemberAddedAckCollector consume. Each API call suspends before the next source value is taken,
 * so fetches run one at a time in event order.
 */
package app.chat.repository

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.websocket.dto.MemberResult
import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MemberAddedCollector(
    private val source: Flow<MemberResult>,
    private val repository: DefaultChatRepository
) : Flow<Pair<String, Result<ChatResponse<User>>>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, Result<ChatResponse<User>>>>) {
        source.collect(object : FlowCollector<MemberResult> {
            override suspend fun emit(value: MemberResult) {
                // The first component of the event data is taken as the group id and the second as
                // the user id.
                val (groupId, userId) = value.data
                //fetching the added group member from API
                val chatResponse = repository.chatApi.getGroupMember(groupId, userId)
                collector.emit(Pair(groupId, chatResponse))
            }
        })

    }
}
