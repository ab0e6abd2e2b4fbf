/*
 * Builds error interceptors for individual API operations. Each extension function captures a
 * ViewInteractionDelegate and returns a lambda that inspects ApiErrorCode.error. When the error
 * matches one of that operation's cases, the lambda shows a string resource through the delegate
 * and returns true; otherwise it shows nothing and returns false. Matching is by error type or
 * equality, and for FieldError also by its field name. No receiver member is read; the receiver
 * only ties each builder to its scope or use case.
 */
package app.valtedex.android.interceptor

import app.pelbebex.core.data.api.chat.connection.ApiErrorCode
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse.Error.ActionFailed
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse.Error.ActionRejected
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse.Error.DuplicateAccount
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse.Error.ImageUploadFailed
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse.Error.Validation.FieldError
import app.pelbebex.core.domain.user.BlockMemberUseCase
import app.pelbebex.core.domain.chat.ChatDeletionScope
import app.pelbebex.core.domain.chat.ChatDeletionScope.Actions.DeleteAction
import app.pelbebex.core.domain.chat.ChatDeletionScope.Actions.DeleteAction.LeaveAction
import app.pelbebex.core.domain.login.PhoneScope
import app.pelbebex.core.domain.login.VerificationScope
import app.register.IsPhoneCanRegisterUseCase
import app.register.RegisterUseCase
import app.report.ReportUserUseCase
import app.pelbebex.core.domain.user.AccountDeletionScope
import app.pelbebex.core.domain.user.ContactScope
import app.pelbebex.core.domain.user.ContactSearchScope
import app.pelbebex.core.domain.user.ImageUploadScope
import app.pelbebex.core.domain.user.PasswordScope
import app.valtedex.android.R

// Each interceptor shows a message for the errors it handles and returns whether it handled the error.

fun ImageUploadScope.imageUploadInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = { it ->
    (it.error == ImageUploadFailed)
        .also { if (it) viewInteractionDelegate.showResourceAlert(R.string.image_upload_failed, "") }
}

/**
 * Both branches show the same alert. A FieldError counts only when its field is exactly "code" or
 * "phone", so a FieldError on "email" falls through to false.
 */
fun PhoneScope.phoneInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    val error = it.error
    when  {
        error is ImageUploadFailed
        -> {
            viewInteractionDelegate.showResourceAlert(R.string.invalid_phone_number, "")
             true
        }
        error is FieldError && (error.field == "code" || error.field == "phone")
        -> {
            viewInteractionDelegate.showResourceAlert(R.string.invalid_phone_number, "")
            true
        }
        else -> false
    }
}

/**
 * Branches are checked top to bottom and the first match wins, so at most one message is shown per
 * error. For example, a FieldError on "invite_code" shows wrong_invite_code, while one on
 * "password" returns false.
 */
fun RegisterUseCase.registerInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    when {
        it.error == DuplicateAccount
        -> {
            viewInteractionDelegate.showResourceMessage(R.string.duplicate_account)
            true
        }
        it.error == ChatErrorResponse.Error.ImageUploadFailed
        -> {
            viewInteractionDelegate.showResourceMessage(R.string.image_upload_failed)
            true
        }
        // Here it.error is read twice and cast explicitly; the other interceptors copy it into a
        // local error val, which lets the compiler smart-cast instead.
        it.error is FieldError && (it.error as FieldError).field == "code"
        -> {
            viewInteractionDelegate.showResourceMessage(R.string.verification_code_error_hint)
            true
        }
        it.error is FieldError && (it.error as FieldError).field == "invite_code"
        -> {
            viewInteractionDelegate.showResourceMessage(R.string.wrong_invite_code)
            true
        }
        else -> false
    }
}

/**
 * ImageUploadFailed and a FieldError on "code" both lead to the same verification_code_error_hint
 * message.
 */
fun VerificationScope.verificationCodeInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    when {
        it.error is ChatErrorResponse.Error.ImageUploadFailed  -> {
             viewInteractionDelegate.showResourceMessage(R.string.verification_code_error_hint)
            true
        }
        it.error is FieldError && (it.error as FieldError).field == "code" -> {
            viewInteractionDelegate.showResourceMessage(R.string.verification_code_error_hint)
            true
        }
         else -> false
    }
}


/**
 * Only DuplicateAccount is handled; every other error returns false.
 */
fun IsPhoneCanRegisterUseCase.duplicateAccountInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    when {
        it.error is DuplicateAccount -> {
             viewInteractionDelegate.showResourceMessage(R.string.duplicate_account)
            true
        }
        else -> false
    }
}

/**
 * The action only selects the message, not which errors are handled. For example, an
 * ActionRejected error with a LeaveAction shows failed_to_delete_and_leave, and with any other
 * DeleteAction it shows failed_to_delete.
 */
fun ChatDeletionScope.deleteAndLeaveInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate,
    action: DeleteAction
): (ApiErrorCode) -> Boolean = {
    val error = it.error
    when {
        // Any error that is neither ActionFailed nor ActionRejected, such as a FieldError, is left
        // unhandled.
        error !is ActionFailed && error !is ActionRejected -> false
        else -> {
            (if (action is LeaveAction) R.string.failed_to_delete_and_leave else R.string.failed_to_delete)
                .let { viewInteractionDelegate.showResourceMessage(it, null) }
            true
        }
    }
}

fun ContactScope.contactAddInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    val error = it.error
    when {
        // After this branch, error is smart-cast to FieldError, so the next branch can read field.
        // Only a FieldError on "contact" shows failed_to_add.
        error !is FieldError -> false
        error.field != "contact" -> false
        else -> {
            viewInteractionDelegate.showResourceMessage(R.string.failed_to_add, null)
            true
        }
    }
}

/**
 * Only a FieldError on "old_password" is handled, and it is shown as an alert rather than a
 * message.
 */
fun PasswordScope.imageUploadOrOldPasswordInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    val error = it.error
    when {
        error is FieldError && error.field == "old_password"
        -> {
            viewInteractionDelegate.showResourceAlert(R.string.wrong_old_password, "")
            true
        }
        else -> false
    }
}

/**
 * Follows the same early-false shape as contactAddInterceptor, keyed on the "user_id" field.
 */
fun ReportUserUseCase.reportFailInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    val error = it.error
    when {
        error !is FieldError -> false
        error.field != "user_id" -> false
        else -> {
            viewInteractionDelegate.showResourceMessage(R.string.report_fail, null)
            true
        }
    }
}

/**
 * Keyed on the "block_id" field and reuses the failed_to_add string shown for contacts.
 */
fun BlockMemberUseCase.blockUserInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    val error = it.error
    when {
        error !is FieldError -> false
        error.field != "block_id" -> false
        else -> {
            viewInteractionDelegate.showResourceMessage(R.string.failed_to_add, null)
            true
        }
    }
}

/**
 * Matches the same "contact" field as contactAddInterceptor but shows search_failed instead.
 */
fun ContactSearchScope.searchFailedInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    val error = it.error
    when {
        error !is FieldError -> false
        error.field != "contact" -> false
        else -> {
            viewInteractionDelegate.showResourceMessage(R.string.search_failed, null)
            true
        }
    }
}

/**
 * Handles the same two error types as deleteAndLeaveInterceptor, but always shows
 * delete_account_fail.
 */
fun AccountDeletionScope.accountDeletionInterceptor(
    viewInteractionDelegate: ViewInteractionDelegate
): (ApiErrorCode) -> Boolean = {
    when {
        it.error is ChatErrorResponse.Error.ActionFailed
        || it.error is ChatErrorResponse.Error.ActionRejected -> {
            viewInteractionDelegate.showResourceMessage(R.string.delete_account_fail, null)
            true
        }
        else -> false
    }
}
