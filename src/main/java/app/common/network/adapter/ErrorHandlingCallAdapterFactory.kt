/*
 * Retrofit asks get about each service method's return type. get accepts only Call<Result<X>> and
 * returns null for anything else, so Retrofit moves on to its other factories. For an accepted
 * type, ResultCallAdapter tells Retrofit to parse the body as X and wraps the real call in
 * ResultCall. ResultCall passes the transport work to the wrapped call and turns every outcome
 * into a successful Response that carries a Result.
 */
package app.common.network.adapter

import app.pelbebex.core.common.Result
import com.network.adapter.core.call.error.ResponseErrorConverter
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets a service method return `Result<T>` (for suspend methods Retrofit asks for `Call<Result<T>>`):
 * every response and every failure becomes a [Result] through [errorConverter], so the call never
 * throws.
 */
class ErrorHandlingCallAdapterFactory private constructor(
    private val errorConverter: ResponseErrorConverter,
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // For example, Call<Result<User>> passes this check, while Call<User> or a raw Call
        // returns null here.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != Result::class.java || callType !is ParameterizedType) return null
        // For Call<Result<List<User>>> this yields List<User>. responseType returns it so the
        // converter parses the body as that type.
        val bodyType = getParameterUpperBound(0, callType)
        return ResultCallAdapter<Any>(bodyType, errorConverter)
    }

    private class ResultCallAdapter<T>(
        private val bodyType: Type,
        private val errorConverter: ResponseErrorConverter,
    ) : CallAdapter<T, Call<Result<T>>> {
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): Call<Result<T>> = ResultCall(call, errorConverter)
    }

    private class ResultCall<T>(
        private val delegate: Call<T>,
        private val errorConverter: ResponseErrorConverter,
    ) : Call<Result<T>> {

        override fun enqueue(callback: Callback<Result<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // HTTP error responses also go to convert and arrive through onResponse. This
                    // code never calls the caller's onFailure.
                    callback.onResponse(this@ResultCall, Response.success(errorConverter.convert(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Transport and parsing errors become a Failure, delivered as a successful
                    // Response.
                    val result: Result<T> = Result.Failure(errorConverter.convertThrowable(t))
                    callback.onResponse(this@ResultCall, Response.success(result))
                }
            })
        }

        override fun execute(): Response<Result<T>> {
            val result = try {
                errorConverter.convert(delegate.execute())
            } catch (t: Throwable) {
                // Catches Throwable, so execute returns a Failure instead of throwing.
                Result.Failure(errorConverter.convertThrowable(t))
            }
            return Response.success(result)
        }

        /**
         * The copy wraps a clone of the delegate, so it keeps the same conversion.
         */
        override fun clone(): Call<Result<T>> = ResultCall(delegate.clone(), errorConverter)

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to build the factory.
         */
        fun create(errorConverter: ResponseErrorConverter): ErrorHandlingCallAdapterFactory =
            ErrorHandlingCallAdapterFactory(errorConverter)
    }
}
