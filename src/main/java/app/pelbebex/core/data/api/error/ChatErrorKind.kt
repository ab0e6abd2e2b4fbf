package app.pelbebex.core.data.api.error

import app.pelbebex.core.data.api.dto.response.ChatErrorResponse

/**
 * Why a call to the chat server failed. The REST call adapter makes [ApiErrorCode] from a non-2xx
 * response and [NetworkUnknown], [NetworkSocket] or [Other] from a failed call; the server kinds
 * below are read from an [ApiErrorCode] by [ApiErrorCode.errorKind].
 */
sealed class ChatErrorKind {

    /** A non-2xx response: its HTTP code, the request id header, and the body's kind and message. */
    data class ApiErrorCode(
        val requestId: String?,
        val code: Int,
        val kind: String?,
        val message: String?
    ) : ChatErrorKind() {

        /** The error the screens react to, read from [kind]. */
        val error: ChatErrorResponse.Error?
            get() = ChatErrorResponse.Error.of(kind)

        /** The server kind of this failure, read from [kind] and the HTTP [code]; null if none fits. */
        val errorKind: ChatErrorKind?
            get() = when {
                ChatErrorResponse.ErrorCode.of(kind) == ChatErrorResponse.ErrorCode.LoginRejected ->
                    InvalidParam.AccountOrPasswordIncorrect
                code == 400 -> InvalidParam.ParamFormatError
                code == 401 -> JwtInvalid
                code == 403 -> Forbidden
                code == 404 -> InvalidParam.DataNotFound
                code == 409 -> DataAlreadyExists
                code == 426 -> VersionOutdated
                code == 500 -> InternalError
                code in 502..504 -> ServerAbnormal
                code >= 500 -> UnknownError
                else -> null
            }

        val description: String
            get() = "HTTP $code ${kind.orEmpty()} ${message.orEmpty()} (request ${requestId.orEmpty()})"
    }

    /** The server's host could not be resolved. */
    object NetworkUnknown : ChatErrorKind()

    /** The connection failed or timed out. */
    object NetworkSocket : ChatErrorKind()

    /** Any other failure of the call. */
    data class Other(val throwable: Throwable) : ChatErrorKind() {
        val detail: String
            get() = throwable.message ?: throwable.toString()

        fun describe(): String = "${throwable.javaClass.simpleName}: $detail"
    }

    object VersionOutdated : ChatErrorKind()
    object JwtInvalid : ChatErrorKind()
    object InternalError : ChatErrorKind()
    object ServerAbnormal : ChatErrorKind()
    object UnknownError : ChatErrorKind()
    object DataAlreadyExists : ChatErrorKind()
    object Forbidden : ChatErrorKind()

    sealed class InvalidParam : ChatErrorKind() {
        object DataNotFound : InvalidParam()
        object ParamFormatError : InvalidParam()
        object AccountOrPasswordIncorrect : InvalidParam()
    }
}
