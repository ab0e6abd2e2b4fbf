package com.network.adapter.core.call.error

import app.pelbebex.core.common.Result
import retrofit2.Response

/**
 * Turns a Retrofit response, or the throwable of a call that got none, into the app's [Result].
 */
interface ResponseErrorConverter {
    fun <T> convert(response: Response<T>): Result<T>

    fun convertThrowable(throwable: Throwable): Exception
}
