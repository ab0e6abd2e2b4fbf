package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostSearchUserContact
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.user.DefaultUserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Looks a user up by user name or phone to add as a contact (POST /v1/contacts/search). */
class SearchContactsUseCase(
    private val userRepository: DefaultUserRepository,
) : ContactSearchScope {

    fun searchContacts(query: String): Flow<Result<ChatResponse<User>>> = flow {
        emit(userRepository.searchUser(PostSearchUserContact(query)))
    }
}
