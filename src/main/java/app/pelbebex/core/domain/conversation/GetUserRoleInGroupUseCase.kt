/*
 * Fetches one group through the repository and turns the caller's authorization entry into a role,
 * either Member with its permission map or NonMember. The flow emits exactly one Result, and a
 * Failure from fetchGroup is passed on unchanged. On success, a null group body or a null userAuth
 * makes requireNotNull throw IllegalArgumentException with the given message, instead of emitting
 * a Failure.
 */
package app.pelbebex.core.domain.conversation

import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.LinkedHashMap
import java.util.Locale

class GetUserRoleInGroupUseCase(
    private val defaultConversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : UseCase<String, GetUserRoleInGroupUseCase.UserRole>(coroutineDispatcher) {
    /**
     * The String parameter is handed straight to fetchGroup as the group to look up.
     */
    override fun execute(parameters: String): Flow<Result<UserRole>> = flow {
        emit(
            when (val response = defaultConversationRepository.fetchGroup(parameters)) {
                is Result.Success -> Result.Success(
                    UserRole.fromUserAuth(
                        requireNotNull(
                            requireNotNull(response.data.data) { "couldn't find group" }
                                .userAuth
                        ) { "retrieve user permissions failure" }
                    )
                )
                is Result.Failure -> response
            }
        )
    }

    sealed class UserRole {
        /**
         * The flags below are looked up in the map on every read, not copied into fields.
         */
        data class Member(
            val permissions: Map<String, Boolean>
        ) : UserRole() {
            /**
             * A key that is missing reads as false. For example, the map {"can_send_messages" to
             * true} allows text messages but blocks images and hyperlinks.
             */
            val canSendMessages: Boolean get() = permissions["can_send_messages"] ?: false
            val canSendHyperlink: Boolean get() = permissions["can_send_hyperlink"] ?: false
            val canSendImages: Boolean get() = permissions["can_send_images"] ?: false
        }

        object NonMember : UserRole()

        companion object {
            /**
             * The role is lowercased, so "Member" and "MEMBER" both match. A null role, or any
             * other role, gives NonMember. Null permissions become an empty map, which makes
             * every flag false.
             */
            fun fromUserAuth(userAuth: Group.UserAuth): UserRole =
                when (userAuth.role.orEmpty().toLowerCase(Locale.getDefault())) {
                    "member" -> Member(userAuth.permissions ?: LinkedHashMap())
                    else -> NonMember
                }
        }
    }
}
