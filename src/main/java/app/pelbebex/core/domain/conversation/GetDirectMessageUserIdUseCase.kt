/*
 * Takes the signed-in user's id from the first emitted session, then emits the id of the first
 * transceiver in the group whose id differs.
 */
package app.pelbebex.core.domain.conversation

import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Gets the user ID on the other end of a direct-message group: the member who is not the
 * signed-in user.
 */
class GetDirectMessageUserIdUseCase(
    private val conversationRepo: DefaultConversationRepository,
    private val sessionRepo: DefaultSessionRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<GetDirectMessageUserIdUseCase.Params, String>(coroutineDispatcher) {

    data class Params(val groupId: String)

    override fun execute(parameters: Params): Flow<Result<String>> = flow {
        /**
         * A null first session makes requireNotNull throw, which the base UseCase emits as a
         * Failure.
         */
        val myUserId = requireNotNull(sessionRepo.observeSessions().first()).userId
        /**
         * If no member has a different id, first throws NoSuchElementException, which also ends as
         * a Failure.
         */
        val other = conversationRepo.fetchTransceivers(parameters.groupId).first { it.userId != myUserId }
        emit(Result.Success(other.userId))
    }
}
