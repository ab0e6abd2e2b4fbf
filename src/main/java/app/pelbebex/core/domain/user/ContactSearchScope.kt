package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostSearchUserContact
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Looks a user up by username to add as a contact (POST /v1/contacts/search). */
class ContactSearchScope(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<String, User?>(coroutineDispatcher) {

    override fun execute(parameters: String): Flow<Result<User?>> = flow {
        when (val result = userRepository.searchUser(PostSearchUserContact(parameters))) {
            is Result.Success -> emit(Result.Success(result.data.data))
            is Result.Failure -> emit(result)
        }
    }
}
