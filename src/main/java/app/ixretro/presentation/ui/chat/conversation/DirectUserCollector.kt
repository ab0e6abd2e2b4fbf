/*
 * Forwards the fixed user id downstream once for every sync result from the source. A Failure
 * first has its exception logged, so both success and failure still emit the id.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.error.ErrorLogger
import kotlinx.coroutines.flow.FlowCollector

internal class DirectUserCollector(
    private val downstream: FlowCollector<String>,
    private val userId: String
) : FlowCollector<Result<Unit>> {
    override suspend fun emit(value: Result<Unit>) {
        when (value) {
            is Result.Success -> Unit
            is Result.Failure -> {
                ErrorLogger.log(value.exception)
                Result.Failure(value.exception)
            }
        }
        downstream.emit(userId)
    }
}
