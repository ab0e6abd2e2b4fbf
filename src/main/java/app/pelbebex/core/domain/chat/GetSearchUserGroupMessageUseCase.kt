package app.pelbebex.core.domain.chat

import app.pelbebex.core.data.db.entity.MessageWithTransceiverAndGroupEntity
import app.chat.message.GroupEntity
import app.chat.message.UserEntity
import app.chat.repository.ChatRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class GetSearchUserGroupMessageUseCase(
    private val chatRepository: ChatRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<String, GetSearchUserGroupMessageUseCase.FromFtsQueryResult>(dispatcher) {
    override fun execute(parameters: String): Flow<Result<FromFtsQueryResult>> =
        remoteData(parameters)

    fun remoteData(query: String): Flow<Result.Success<FromFtsQueryResult>> {
        // LIKE pattern passed to the user search; all results are then filtered by the raw query
        val ftsQuery = "%$query%"
        // Groups and messages are searched with MATCH, which takes a prefix term, not a LIKE pattern
        val matchQuery = "$query*"
        // combine emits only after all three flows have emitted once; each emits a single list, so
        // this yields exactly one Success, and a throwing repository call fails the whole flow.
        return combine(
            flow { emit(chatRepository.queryUsers(ftsQuery)) },
            flow { emit(chatRepository.queryGroups(matchQuery)) },
            flow { emit(chatRepository.queryMessages(matchQuery)) },
            { users, groups, messages ->
                val usersSearch = users.filter {
                    // String.contains ignores case here, so matches of the raw query in any
                    // letter case survive; an empty query matches every returned entry.
                    it.nickname.contains(query, ignoreCase = true)
                }.toList()

                val groupSearch = groups.filter {
                    it.title.contains(query, ignoreCase = true)
                }.toList()

                val messageSearch = messages.filter {
                    it.message.content.contains(query, ignoreCase = true)
                }.toList()

                Result.Success(FromFtsQueryResult(usersSearch, groupSearch, messageSearch))
            }
        )
    }

    data class FromFtsQueryResult(
        val usersSearch: List<UserEntity>,
        val groupSearch: List<GroupEntity>,
        val messageSearch: List<MessageWithTransceiverAndGroupEntity>
    )
}
