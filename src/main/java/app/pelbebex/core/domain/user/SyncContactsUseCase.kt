package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/** Syncs the signed-in user's contacts from the server into the database. */
class SyncContactsUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<Unit, Unit>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Unit>> = userRepository.syncContacts()
}
