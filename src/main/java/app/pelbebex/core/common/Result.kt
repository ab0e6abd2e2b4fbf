package app.pelbebex.core.common

/**
 * The outcome of a use case or a repository call: the value on success, the exception otherwise.
 */
sealed class Result<out R> {

    data class Success<out T>(val data: T) : Result<T>()

    data class Failure(val exception: Exception) : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Failure -> "Failure[exception=$exception]"
        }
    }
}

/**
 * `true` if [Result] is of type [Result.Success] and holds non-null [Result.Success.data].
 */
val Result<*>.succeeded
    get() = this is Result.Success && data != null

fun <T> Result<T>.successOrNull(): T? = (this as? Result.Success<T>)?.data

fun <T> Result<T>.successOrDefault(defaultValue: T): T = (this as? Result.Success<T>)?.data ?: defaultValue

/**
 * The result of [transform] on the data of a [Result.Success]; a [Result.Failure] passes through.
 */
inline fun <T, R> Result<T>.flatMap(transform: (T) -> Result<R>): Result<R> = when (this) {
    is Result.Success -> transform(data)
    is Result.Failure -> this
}
