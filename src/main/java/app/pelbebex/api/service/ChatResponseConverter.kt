/*
 * Turns Retrofit responses and transport exceptions into the app's Result and ChatApiException
 * types. For a 2xx response, convert returns the body. Otherwise it builds an ApiErrorCode from
 * the HTTP code, the request-id header and the JSON error body when that parses. convertThrowable
 * maps network failures to ChatErrorKind values.
 */
package app.pelbebex.api.service

import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.api.error.ChatErrorKind
import com.network.adapter.core.call.error.ResponseErrorConverter
import app.pelbebex.core.common.Result
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import retrofit2.Response
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ChatResponseConverter(private val moshi: Moshi) : ResponseErrorConverter {
    @OptIn(ExperimentalStdlibApi::class)
    override fun <T> convert(response: Response<T>): Result<T> {
        if (response.isSuccessful) return Result.Success(response.body()!!)

        val code = response.code()
        val errorBody = response.errorBody()
        val requestId = response.headers()[MORSE_REQUEST_ID_HEADER]
        // The error body is read once as a string. A missing body, invalid JSON or a null parse
        // result (caught via the !! exception) all fall back to null kind and message. For
        // example, a 502 with an HTML page gives ApiErrorCode(requestId, 502, null, null).
        val error = errorBody?.string()?.let { errorBodyAsString ->
            try {
                moshi.adapter<ChatErrorResponse>().fromJson(errorBodyAsString)!!
                    .let { ChatErrorKind.ApiErrorCode(requestId, code, it.kind, it.message) }
            } catch (e: Exception) {
                ChatErrorKind.ApiErrorCode(requestId, code, kind = null, message = null)
            }
        } ?: ChatErrorKind.ApiErrorCode(requestId, code, kind = null, message = null)
        return Result.Failure(exception = ChatApiException(error))
    }

    override fun convertThrowable(throwable: Throwable): Exception {
        val chatErrorKind = when (throwable) {
            is UnknownHostException -> ChatErrorKind.NetworkUnknown
            is SocketException -> ChatErrorKind.NetworkSocket
            is SocketTimeoutException -> ChatErrorKind.NetworkSocket
            else -> ChatErrorKind.Other(throwable)
        }
        return ChatApiException(chatErrorKind)
    }

    private companion object {
        const val MORSE_REQUEST_ID_HEADER = "X-Morse-Request-Id"
    }
}
