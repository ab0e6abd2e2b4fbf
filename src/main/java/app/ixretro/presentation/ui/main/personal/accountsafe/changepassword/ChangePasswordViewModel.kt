/*
 * Connects the screen's field states to one button flag and runs one password request per
 * changePassword call. validate wires the three field states into isCompleteEnabled.
 * changePassword picks its request from getAction(), shows progress for the life of that flow, and
 * posts to resetResult on success. On failure it searches the exception's cause chain for a
 * ChatApiException with an API error code, and hands that code to viewInteractionDelegate with the
 * interceptor built from passwordScope. Call validate before the button state is needed;
 * changePassword works on its own.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment.ChangePasswordAction
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment.Companion.getAction
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostPassword
import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.login.ResetPasswordUseCase
import app.pelbebex.core.domain.user.PasswordScope
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.imageUploadOrOldPasswordInterceptor
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber
import javax.inject.Inject

/**
 * Changes the password with the old one (DefaultAction) or resets it with the token a login or
 * an SMS check gave (LoginAction). The complete button is enabled while every shown field is
 * valid (the confirmation field checks that it equals the new password).
 */
@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    private val passwordScope: PasswordScope,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Gets a value only after validate has added its sources and one of them emits while this
     * LiveData is observed.
     */
    private val mutableCompleteEnabled = MediatorLiveData<Boolean>()
    val isCompleteEnabled: LiveData<Boolean> = mutableCompleteEnabled

    /**
     * Set only when the request returns Success; failures never touch it.
     */
    private val mutableResetResult = MutableLiveData<Event<Unit>>()
    val resetResult: LiveData<Event<Unit>> = mutableResetResult

    fun validate(
        action: ChangePasswordAction,
        oldPassword: LiveData<WidgetSingleLineTextInputBox.InputState>,
        newPassword: LiveData<WidgetSingleLineTextInputBox.InputState>,
        confirmPassword: LiveData<WidgetSingleLineTextInputBox.InputState>
    ) {
        // A reset has no old password to give, so its field is left out.
        val needsOld = action !is ChangePasswordAction.LoginAction
        // Reads all three current values, so whichever source fires, every field is judged again;
        // a field with no value yet counts as invalid. Example: reset action, new and confirm
        // valid, old never set, gives true.
        val update = {
            mutableCompleteEnabled.value = (!needsOld || oldPassword.value?.isValid == true) &&
                newPassword.value?.isValid == true && confirmPassword.value?.isValid == true
        }
        // Removing first lets validate run again without MediatorLiveData rejecting a source that
        // is already added with another observer.
        listOf(oldPassword, newPassword, confirmPassword).forEach { source ->
            mutableCompleteEnabled.removeSource(source)
            mutableCompleteEnabled.addSource(source) { update() }
        }
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        // The action alone chooses the request; in the reset branch the oldPassword argument is
        // not sent.
        val request: Flow<Result<Unit>> = when (val action = getAction()) {
            is ChangePasswordAction.LoginAction -> resetPasswordUseCase(
                ResetPasswordUseCase.Parameters(action.accessToken, action.tokenType, PostResetPassword(newPassword))
            )
            ChangePasswordAction.DefaultAction -> passwordScope(PostPassword(oldPassword, newPassword))
        }
        // onCompletion also hides the progress when the flow fails or viewModelScope is cancelled,
        // so showProgress and hideProgress stay paired.
        request
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> mutableResetResult.value = Event(Unit)
                    is Result.Failure -> {
                        // Walks from the failure's exception down its causes until one is a
                        // ChatApiException whose kind is ApiErrorCode.
                        var cause: Throwable? = result.exception
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val errorKind = cause.errorKind
                                if (errorKind is ChatErrorKind.ApiErrorCode) {
                                    viewInteractionDelegate.handleConnectionFailure(
                                        errorKind,
                                        passwordScope.imageUploadOrOldPasswordInterceptor(viewInteractionDelegate)
                                    )
                                    Timber.e(errorKind.description)
                                    // Leaving here keeps cause non-null, which skips the fallback
                                    // log below.
                                    break
                                }
                            }
                            // A ChatApiException of another kind does not stop the walk; its own
                            // cause is tried next.
                            cause = cause.cause
                        }
                        // Cause is null only when no exception in the chain carried an API error
                        // code; then the whole exception is logged.
                        if (cause == null) Timber.e(result.exception)
                    }
                }
            }
            .launchIn(viewModelScope)
    }
}
