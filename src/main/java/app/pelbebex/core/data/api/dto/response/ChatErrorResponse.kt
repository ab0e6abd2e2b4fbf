package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json

/**
 * The body of a failed response (non-2xx): {"kind": ..., "message": ...}. kind names the error;
 * a validation error names the field after a colon, e.g. "validation:phone".
 */
data class ChatErrorResponse(
    @Json(name = "kind")
    val kind: String?,
    @Json(name = "message")
    val message: String?,
) {
    /**
     * The errors the screens react to, read from kind by [Error.of].
     */
    sealed class Error {
        object ActionFailed : Error()
        object ActionRejected : Error()
        object DuplicateAccount : Error()
        object ImageUploadFailed : Error()

        sealed class Validation : Error() {
            data class FieldError(val field: String) : Validation()
        }

        companion object {
            fun of(kind: String?): Error? = when {
                kind == null -> null
                kind == "action_failed" -> ActionFailed
                kind == "action_rejected" -> ActionRejected
                kind == "duplicate_account" -> DuplicateAccount
                kind == "image_upload_failed" -> ImageUploadFailed
                kind.startsWith(VALIDATION_PREFIX) -> Validation.FieldError(kind.removePrefix(VALIDATION_PREFIX))
                else -> null
            }

            private const val VALIDATION_PREFIX = "validation:"
        }
    }

    /**
     * Error codes compared by the screens, read from kind by [ErrorCode.of].
     */
    enum class ErrorCode(val kind: String) {
        LoginRejected("login_rejected");

        companion object {
            fun of(kind: String?): ErrorCode? = values().firstOrNull { it.kind == kind }
        }
    }
}
