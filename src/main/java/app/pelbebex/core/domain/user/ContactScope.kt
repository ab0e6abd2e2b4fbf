/*
 * Wraps the given user id in a PostUserContact request, sends it through the user repository's
 * addContact, and emits one Result<Unit>.
 */
package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostUserContact
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Adds a user to the signed-in user's contacts (accepts a friend). */
class ContactScope(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<String, Unit>(coroutineDispatcher) {

    override fun execute(parameters: String): Flow<Result<Unit>> = flow {
        // The success payload is replaced by Unit, so callers learn only that the contact was
        // added; a Failure is emitted unchanged.
        when (val result = userRepository.addContact(PostUserContact(parameters))) {
            is Result.Success -> emit(Result.Success(Unit))
            is Result.Failure -> emit(result)
        }
    }
}
