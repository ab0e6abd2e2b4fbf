/*
 * Drives a phone verification step before a password change. requestVerificationCode asks the
 * server to send a code for the region and phone number held in the fragment's companion, and
 * onVerifyClicked submits the entered code to the account recovery use case. Both requests also
 * carry the device id and run as flows in viewModelScope. Success of the recovery call is
 * published through recoveryResult. The first server API error found in a failure's cause chain
 * goes to the interaction delegate. Separately, verifyCodeValidity mirrors the validity of
 * whichever input-state LiveData was passed to bindVerifyCodeValidator.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import timber.log.Timber

import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.AccountRecovery
import app.pelbebex.core.data.api.exception.ChatApiException
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordValidationFragment.Companion.phoneNumber
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordValidationFragment.Companion.region
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox

import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.domain.login.PhoneScope
import app.pelbebex.core.domain.login.GetVerifyCodeUseCase as VerifyCodeUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.phoneInterceptor

import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class ChangePasswordValidationViewModel @Inject constructor(
  private val getVerifyCodeUseCase: VerifyCodeUseCase,
  private val recoveryAccountUseCase: PhoneScope,
  preferenceFeature: KeyValueStore,
  private val viewInteractionDelegate: ViewInteractionDelegate,
  val savedStateHandle: SavedStateHandle
) : ViewModel() {

  /**
   * Read from the key-value store only on the first request, then reused unchanged by both request
   * methods.
   */
  private val preferenceValue by lazy {
    preferenceFeature.deviceId()
  }
  /**
   * A MediatorLiveData so it can relay from an input source bound later. It holds no value until a
   * source is bound and emits.
   */
  private val mutableVerifyCodeValidity = MediatorLiveData<Boolean>()
  val verifyCodeValidity: LiveData<Boolean> = mutableVerifyCodeValidity
  /**
   * Each successful recovery sets a new Event instance, even when the data matches the previous
   * result.
   */
  private val mutableRecoveryResult = MutableLiveData<Event<AccountRecovery>>()
  val recoveryResult: LiveData<Event<AccountRecovery>> = mutableRecoveryResult

  /**
   * The code is sent as given. This method does not consult verifyCodeValidity.
   */
  internal fun onVerifyClicked(code: String) {
    recoveryAccountUseCase.execute(
      PostAccountRecovery(
        region = region,
        mobilePhone = phoneNumber,
        preferenceKey = preferenceValue,
        verifyCode = code
      )
    ).onStart {
      // Paired with hideProgress in onCompletion, which runs on normal completion, on an exception
      // and on cancellation, so the indicator is cleared whenever the flow ends.
      viewInteractionDelegate.showProgress()
    }.onEach { result ->
      when (result) {
        is Result.Success -> {
          // Assigning value directly works because onEach runs in the collector's context, which
          // is viewModelScope's main dispatcher.
          mutableRecoveryResult.value = Event(result.data)
        }
        is Result.Failure -> {
          // Walk the cause chain for the first server-side chat error
          var cause: Throwable? = result.exception
          // Stops at the first ChatErrorKind.ApiErrorCode in the cause chain. If the chain holds no server
          // error, the failure is dropped with no message shown.
          while (cause != null) {
            if (cause is ChatApiException) {
              val error = cause.errorKind
              if (error is ChatErrorKind.ApiErrorCode) {
                // A new phoneInterceptor is built from the use case and delegate for each handled
                // failure.
                viewInteractionDelegate.handleConnectionFailure(
                  error,
                  recoveryAccountUseCase.phoneInterceptor(viewInteractionDelegate)
                )
                Timber.e(error.message)
                // Ensures at most one error is reported per failure, even when deeper causes are
                // also server errors.
                break
              }
            }
            cause = cause.cause
          }
        }
      }
    }.onCompletion {
      viewInteractionDelegate.hideProgress()
    }.launchIn(viewModelScope)
  }

  /**
   * With resend true, both showProgress and hideProgress are skipped together, so the indicator
   * stays balanced in either mode.
   */
  internal fun requestVerificationCode(resend: Boolean = false) {
    getVerifyCodeUseCase.execute(
      PostVerificationCode(
        region = region,
        preferenceKey = preferenceValue,
        mobilePhone = phoneNumber
      )
    ).onStart {
      // The progress indicator is shown only on a first request.
      if (!resend) viewInteractionDelegate.showProgress()
    }.onEach { result ->
      when (result) {
        is Result.Success -> {
          // We don't care about the deserialized object because the body of response is empty
        }
        is Result.Failure -> {
          // Walk the cause chain for the first server-side chat error
          var cause: Throwable? = result.exception
          while (cause != null) {
            if (cause is ChatApiException) {
              val error = cause.errorKind
              // As in onVerifyClicked, the error is passed to handleConnectionFailure and to
              // Timber.e.
              if (error is ChatErrorKind.ApiErrorCode) {
                viewInteractionDelegate.handleConnectionFailure(
                  error,
                  recoveryAccountUseCase.phoneInterceptor(viewInteractionDelegate)
                )
                Timber.e(error.message)
                break
              }
            }
            cause = cause.cause
          }
        }
      }
    }.onCompletion {
      // Matches the condition in onStart, so only a progress indicator that was shown gets hidden.
      if (!resend) viewInteractionDelegate.hideProgress()
    }.launchIn(viewModelScope)
  }

  fun bindVerifyCodeValidator(verifyCodeValidatorResult: LiveData<WidgetSingleLineTextInputBox.InputState>) {
    // MediatorLiveData.addSource throws if the same source is added again with a different
    // observer. Removing it first lets the same LiveData be bound again.
    mutableVerifyCodeValidity.removeSource(verifyCodeValidatorResult)
    mutableVerifyCodeValidity.addSource(verifyCodeValidatorResult) { result ->
      mutableVerifyCodeValidity.value = result.isValid
    }
  }
}
