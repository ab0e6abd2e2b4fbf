/*
 * Sends a user report through the user repository and returns the outcome as a flow with one item:
 * a success becomes Result.Success(Unit), and any other result passes through unchanged.
 */
package app.report

import app.pelbebex.core.data.api.dto.request.PostReportInfo
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.common.Result
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ReportUserUseCase(
        private val userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher
) : UseCase<PostReportInfo, Unit>(dispatcher) {

    override fun execute(parameters: PostReportInfo): Flow<Result<Unit>> = flow {
        when (val result = reportUser(info = parameters)) {
            is Result.Success ->  emit(Result.Success(Unit))
            else -> emit(result)
        }
    }

    /**
     * The return type comes from userRepository.report; execute's `when` expects a Result.
     */
    suspend fun reportUser(
            info: PostReportInfo
    ) = userRepository.report(info)
}
