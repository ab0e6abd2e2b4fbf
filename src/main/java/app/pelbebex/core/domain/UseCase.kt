package app.pelbebex.core.domain

import app.pelbebex.core.common.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * Executes business logic in its [execute] method and keeps posting updates to the result as
 * [Result<R>]. Handling an exception (emit [Result.Failure] to the result) is the subclass's
 * responsibility only where it calls [execute] directly; [invoke] catches it.
 */
abstract class UseCase<in P, R>(private val coroutineDispatcher: CoroutineDispatcher) {

    operator fun invoke(parameters: P): Flow<Result<R>> = execute(parameters)
        .catch { e -> emit(Result.Failure(e as? Exception ?: Exception(e))) }
        .flowOn(coroutineDispatcher)

    abstract fun execute(parameters: P): Flow<Result<R>>
}
