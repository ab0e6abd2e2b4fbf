/*
 * Drives the SMS step of registration. sendSmsCode requests a code for the phone held by
 * RegisterShareViewModel; on success it starts a countdown whose ticks go to countdownEvent. On
 * failure it re-enables sending through smsButtonEnableEvent and shows the API error.
 * verifySmsCode posts the same phone details plus the typed code, and on success fires
 * navigateToStep3Event. Both requests run in viewModelScope and keep the progress indicator up
 * while their flow runs.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.domain.login.GetVerifyCodeUseCase
import app.pelbebex.core.domain.login.VerificationScope
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.verificationCodeInterceptor
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Register step 2: sends the SMS code to the phone of step 1 (then a 60 s countdown before a
 * resend) and checks the typed code.
 */
@HiltViewModel
class RegisterStep2ViewModel @Inject constructor(
    private val getVerifyCodeUseCase: GetVerifyCodeUseCase,
    private val verificationUseCase: VerificationScope,
    private val pref: KeyValueStore,
    private val viewInteractionDelegate: ViewInteractionDelegate
) : ViewModel() {

    /**
     * seconds holds the whole seconds left. isFinished is true only when set from onFinish, and
     * seconds is then 0.
     */
    data class CountdownState(val isFinished: Boolean, val seconds: Int)

    /**
     * The mutable holders stay private and are exposed read-only through the three accessor
     * functions below.
     */
    private val countdown = MutableLiveData<Event<CountdownState>>()
    private val smsButtonEnable = MutableLiveData<Event<Unit>>()
    private val navigateToStep3 = MutableLiveData<Event<Boolean>>()

    fun countdownEvent(): LiveData<Event<CountdownState>> = countdown
    fun smsButtonEnableEvent(): LiveData<Event<Unit>> = smsButtonEnable
    fun navigateToStep3Event(): LiveData<Event<Boolean>> = navigateToStep3

    /**
     * Runs for sixty seconds with a tick every second. Each tick posts the whole seconds left,
     * truncated: 59 400 ms left shows 59.
     */
    private val countdownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            countdown.value = Event(CountdownState(false, (millisUntilFinished / 1000).toInt()))
        }

        override fun onFinish() {
            countdown.value = Event(CountdownState(true, 0))
        }
    }

    /**
     * The request carries the region code, this device's id from pref, and the calling code
     * followed by the number. The progress indicator stays up from the start of the flow until it
     * completes, fails or is cancelled.
     */
    fun sendSmsCode(phone: RegisterShareViewModel.PhoneRegion) {
        getVerifyCodeUseCase(PostVerificationCode(phone.regionCode(), pref.deviceId(), phone.phoneNumber()))
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> countdownTimer.start()
                    is Result.Failure -> {
                        // Only a failure re-enables sending; on success nothing is posted here,
                        // and the countdown runs instead.
                        smsButtonEnable.value = Event(Unit)
                        showApiError(result.exception)
                    }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Sends the same request as sendSmsCode with the typed code added. On failure, showApiError
     * gets the interceptor built from verificationUseCase.
     */
    fun verifySmsCode(code: String, phone: RegisterShareViewModel.PhoneRegion) {
        verificationUseCase(PostVerificationCode(phone.regionCode(), pref.deviceId(), phone.phoneNumber(), code))
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> navigateToStep3.value = Event(true)
                    is Result.Failure -> showApiError(result.exception, verificationUseCase.verificationCodeInterceptor(viewInteractionDelegate))
                }
            }.launchIn(viewModelScope)
    }

    // Shows the first API error code along the cause chain; the interceptor may show its own message.
    private fun showApiError(exception: Throwable, interceptor: (ChatErrorKind.ApiErrorCode) -> Boolean = { false }) {
        // Walks the cause chain from the outermost throwable and stops at the first
        // ChatApiException that carries an ApiErrorCode. If no such exception is found nothing is
        // shown, for example when a plain I/O exception is wrapped in another exception.
        var error: Throwable? = exception
        while (error != null) {
            if (error is ChatApiException && error.errorKind is ChatErrorKind.ApiErrorCode) {
                viewInteractionDelegate.handleConnectionFailure(error.errorKind as ChatErrorKind.ApiErrorCode, interceptor)
                break
            }
            error = error.cause
        }
    }

    /**
     * Cancels the timer so that no tick posts to the LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        countdownTimer.cancel()
    }
}
