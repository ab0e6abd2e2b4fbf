/*
 * Drives a three-step password recovery by phone: request a code, verify it to get a recovery
 * response, then reset the password with that response's token. The screen pushes each text
 * field's state in through the setters, and two mediators turn pairs of field states into single
 * enable flags. Each request builds its body from the selected country and the phone text. It then
 * runs a use case flow in viewModelScope with a progress indicator around it and reports success
 * through a LiveData. submitPasswordReset needs submitVerification to have succeeded first,
 * because only that call stores the token it sends.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.AccountRecovery
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.domain.login.ResetPasswordUseCase
import app.pelbebex.core.domain.login.GetVerifyCodeUseCase
import app.pelbebex.core.domain.login.PhoneScope
import app.valtedex.android.validation.input.InputValidation
import app.ixretro.presentation.ui.entrance.choosecountry.vo.CountryItem
import app.ixretro.presentation.ui.entrance.register.RegisterStep2ViewModel
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.valtedex.android.R
import app.valtedex.android.interceptor.LambdaValidator
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.android.interceptor.phoneInterceptor
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ForgetPasswordViewModel @Inject constructor(
    private val getVerifyCodeUseCase: GetVerifyCodeUseCase,
    private val recoveryAccountUseCase: PhoneScope,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val pref: KeyValueStore,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val phoneNumberUtil: PhoneNumberUtil,
    application: Application
) : AndroidViewModel(application) {

    val validator: LambdaValidator
    /**
     * Holds the resend countdown ticks; the screen reads them through countdownStateLive.
     */
    private val countdownState = MutableLiveData<Event<RegisterStep2ViewModel.CountdownState>>()
    val countdownStateLive = countdownState.asLiveData()

    /**
     * Last successful recovery response. It is private and written only by submitVerification, and
     * submitPasswordReset reads its reset token.
     */
    private val recoveryAccount = MutableLiveData<AccountRecovery>()
    /**
     * Set to Event(true) after submitVerification succeeds, as resetSuccess is for
     * submitPasswordReset; neither is set on failure.
     */
    val verifySuccess = MutableLiveData<Event<Boolean>>()
    val resetSuccess = MutableLiveData<Event<Boolean>>()
    private val countryPhoneNumberState = MutableLiveData<CountryItem>()
    val countryPhoneNumberLive = countryPhoneNumberState.asLiveData()

    private val phoneInput = MutableLiveData<WidgetSingleLineTextInputBox.InputState>()
    val phoneInputLive = phoneInput.asLiveData()
    private val verifyCodeInput = MutableLiveData<WidgetSingleLineTextInputBox.InputState>()
    private val passwordInput = MutableLiveData<WidgetSingleLineTextInputBox.InputState>()
    private val confirmPasswordInput = MutableLiveData<WidgetSingleLineTextInputBox.InputState>()

    /**
     * These initializers run before init, in declaration order, so the input LiveData they read
     * must be declared above them.
     */
    val phoneAndCodeValid = phoneInputLive.combinePhoneAndCodeValidity(verifyCodeInput)
    val passwordsValid = passwordInput.combinePasswordValidity(confirmPasswordInput)

    private val countdownTimer: CountDownTimer

    init {
        val application = getApplication<Application>()
        val countryName = application.getString(R.string.china)
        val countryCode = Locale("", "CN").country
        // Starting selection; its third argument is the callingCode later put in front of the
        // phone text.
        val countryPhoneNumber = CountryItem(countryName, countryCode, 86)

        // Seeds the country before the validator and timer are created, so the validator's region
        // lookup normally finds a value.
        setCountryPhoneNumber(countryPhoneNumber)

        // Parses the text against the selected region with libphonenumber. It yields ValidResult
        // only for a number the library accepts as valid; an invalid number, or a parse exception
        // on empty or malformed text, yields EmptyResult.
        this.validator = LambdaValidator {

            try {
                // Falls back to the region code from init if the country state is null.
                val region = countryPhoneNumberState.value?.regionCode ?: countryCode
                if (phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(it, region))) {
                    InputValidation.InviteCodeValidation.ValidResult
                } else {
                    InputValidation.InviteCodeValidation.EmptyResult
                }
            } catch (e: Exception) {
                InputValidation.InviteCodeValidation.EmptyResult
            }
        }

        // Runs for 60 seconds with a tick each second. Each tick publishes whole seconds left,
        // rounded down, so 42,700 ms left gives 42; onFinish publishes true with 0.
        countdownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                countdownState.value = Event(RegisterStep2ViewModel.CountdownState(true, 0))
            }

            override fun onTick(millisUntilFinished: Long) {
                countdownState.value =
                    Event(
                        RegisterStep2ViewModel.CountdownState(
                            false,
                            (millisUntilFinished / 1000).toInt()
                        )
                    )
            }
        }
    }

    fun setPasswordInput(it: WidgetSingleLineTextInputBox.InputState) {
        passwordInput.value = it
    }


    fun setPhoneInput(it: WidgetSingleLineTextInputBox.InputState) {
        phoneInput.value = it
    }

    fun setCountryPhoneNumber(countryPhoneNumber: CountryItem) {
        countryPhoneNumberState.value = countryPhoneNumber
    }

    fun setVerifyCodeInput(it: WidgetSingleLineTextInputBox.InputState) {
        verifyCodeInput.value = it
    }

    fun setConfirmPasswordInput(it: WidgetSingleLineTextInputBox.InputState) {
        confirmPasswordInput.value = it
    }


    fun requestVerificationCode() {

        // The phone number is the calling code followed directly by the typed digits, with no
        // separator: callingCode 44 and text "7700900123" give "447700900123". With no text
        // entered, only the calling code is sent.
        val postVerificationCode = PostVerificationCode(
            countryPhoneNumberState.value?.regionCode.toString(),
            pref.deviceId(),
            "${countryPhoneNumberState.value?.callingCode}${phoneInput.value?.text ?: ""}"
        )

        // onStart shows progress before the request starts, and onCompletion hides it whether the
        // flow ends normally, throws, or is cancelled with viewModelScope.
        getVerifyCodeUseCase.execute(postVerificationCode)
            .onStart {
                viewInteractionDelegate.showProgress()
            }.onCompletion {
                viewInteractionDelegate.hideProgress()
            }.onEach { result: Result<Unit> ->


                when (result) {
                    is Result.Success -> {
                        // The resend countdown starts only on a successful send.
                        countdownTimer.start()
                    }
                    is Result.Failure -> {
                        // If no exception in the chain carries an ApiErrorCode, the failure is
                        // neither shown nor logged.
                        var ex: Throwable? = result.exception

                        // Report the first API error found along the cause chain.
                        while (ex != null) {
                            if (ex is ChatApiException && ex.errorKind is ChatErrorKind.ApiErrorCode) {
                                viewInteractionDelegate.handleConnectionFailure(ex.errorKind as ChatErrorKind.ApiErrorCode)
                                Timber.e((ex.errorKind as ChatErrorKind.ApiErrorCode).description)
                                break
                            }
                            ex = ex.cause
                        }
                    }
                }

            }.launchIn(viewModelScope)
    }

    /**
     * Member extension used by the phoneAndCodeValid initializer. Each source gets an observer
     * that recomputes the AND of both sides' isValid on every change, so the result is true only
     * when both fields are valid. While either source has no value, the result stays false. The
     * mediator observes its sources only while it has an active observer itself.
     */
    fun LiveData<WidgetSingleLineTextInputBox.InputState>.combinePhoneAndCodeValidity(
        verifyCodeInputValidateResultLiveData: LiveData<WidgetSingleLineTextInputBox.InputState>
    ): LiveData<Boolean> {

        return MediatorLiveData<Boolean>()
            .apply {
                addSource(
                    this@combinePhoneAndCodeValidity,
                    PhoneValidityObserver(
                        this,
                        verifyCodeInputValidateResultLiveData
                    )
                )
                addSource(
                    verifyCodeInputValidateResultLiveData,
                    CodeValidityObserver(
                        this,
                        this@combinePhoneAndCodeValidity
                    )
                )
            }
    }

    /**
     * Same pairing as combinePhoneAndCodeValidity, for the new and confirmed password fields. It
     * combines only each field's own isValid flag and does not compare the two texts.
     */
    fun LiveData<WidgetSingleLineTextInputBox.InputState>.combinePasswordValidity(
        confirmPasswordInputValidateResultLiveData: LiveData<WidgetSingleLineTextInputBox.InputState>
    ): LiveData<Boolean> {

        return MediatorLiveData<Boolean>()
            .apply {
                addSource(
                    this@combinePasswordValidity,
                    PasswordValidityObserver(
                        this,
                        confirmPasswordInputValidateResultLiveData
                    )
                )
                addSource(
                    confirmPasswordInputValidateResultLiveData,
                    ConfirmPasswordValidityObserver(
                        this,
                        this@combinePasswordValidity
                    )
                )
            }
    }

    /**
     * Uses the reset token saved by a successful submitVerification. Without one, it is sent as an
     * empty string.
     */
    fun submitPasswordReset() {

        val resetToken = (recoveryAccount.value?.resetToken ?: "")
        val newPassword = passwordInput.value?.text.toString()

        // The token comes from the earlier verification, not from any field on this screen.
        resetPasswordUseCase.execute(
            ResetPasswordUseCase.Parameters(
                token = resetToken,
                tokenType = "Bearer",
                resetPassword = PostResetPassword(
                    newPassword
                )
            )
        ).onStart {
            viewInteractionDelegate.showProgress()
        }.onCompletion {
            viewInteractionDelegate.hideProgress()
        }.onEach { result: Result<Unit> ->

            when (result) {
                is Result.Success -> {

                    resetSuccess.value = Event(true)

                }
                is Result.Failure -> {
                    var ex: Throwable? = result.exception

                    // Walks the cause chain as requestVerificationCode does and reports at most
                    // one API error.
                    while (ex != null) {
                        if (ex is ChatApiException && ex.errorKind is ChatErrorKind.ApiErrorCode) {
                            viewInteractionDelegate.handleConnectionFailure(ex.errorKind as ChatErrorKind.ApiErrorCode)
                            Timber.e((ex.errorKind as ChatErrorKind.ApiErrorCode).description)
                            break
                        }
                        ex = ex.cause
                    }
                }
            }

        }.launchIn(viewModelScope)
    }

    /**
     * Second step: sends region, full phone number, device id and the entered code, in that order.
     * PostVerificationCode takes region, device id and phone in a different order. On success the
     * response is stored in recoveryAccount before verifySuccess fires, so a reset started from
     * that event already sees the token.
     */
    fun submitVerification() {

        val postAccountRecovery = PostAccountRecovery(
            countryPhoneNumberState.value?.regionCode.orEmpty(),
            "${countryPhoneNumberState.value?.callingCode}${phoneInput.value?.text ?: ""}",
            pref.deviceId(),
            verifyCodeInput.value?.text.toString()
        )

        recoveryAccountUseCase.execute(postAccountRecovery)
            .onStart {
                viewInteractionDelegate.showProgress()
            }.onCompletion {
                viewInteractionDelegate.hideProgress()
            }.onEach { result: Result<AccountRecovery> ->

                when (result) {
                    is Result.Success -> {

                        val recovery = result.data
                        recoveryAccount.value = recovery
                        verifySuccess.value = Event(true)


                    }
                    is Result.Failure -> {
                        var ex: Throwable? = result.exception

                        while (ex != null) {
                            if (ex is ChatApiException && ex.errorKind is ChatErrorKind.ApiErrorCode) {
                                // Unlike the other two requests, this failure also passes
                                // phoneInterceptor to the error handler.
                                viewInteractionDelegate.handleConnectionFailure(
                                    ex.errorKind as ChatErrorKind.ApiErrorCode,
                                    recoveryAccountUseCase.phoneInterceptor(
                                        viewInteractionDelegate
                                    )
                                )
                                Timber.e((ex.errorKind as ChatErrorKind.ApiErrorCode).description)
                                break
                            }
                            ex = ex.cause
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Cancelling stops the timer's pending ticks, which would otherwise keep writing
     * countdownState after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        countdownTimer.cancel()
    }

    /**
     * Recomputes the combined flag when the phone field changes, reading the code field's current
     * value. A valid phone with no code entered yet gives false, because other.value is null.
     */
    private class PhoneValidityObserver(
        private val mediator: MediatorLiveData<Boolean>,
        private val other: LiveData<WidgetSingleLineTextInputBox.InputState>
    ) : Observer<WidgetSingleLineTextInputBox.InputState> {

        override fun onChanged(it: WidgetSingleLineTextInputBox.InputState) {
            mediator.setValue(it?.isValid == true && other.value?.isValid == true)
        }
    }

    /**
     * Password-side counterpart of PhoneValidityObserver; ConfirmPasswordValidityObserver runs the
     * same check when the confirmation field changes.
     */
    private class PasswordValidityObserver(
        private val mediator: MediatorLiveData<Boolean>,
        private val other: LiveData<WidgetSingleLineTextInputBox.InputState>
    ) : Observer<WidgetSingleLineTextInputBox.InputState> {

        override fun onChanged(it: WidgetSingleLineTextInputBox.InputState) {
            mediator.setValue(it?.isValid == true && other.value?.isValid == true)
        }
    }

    /**
     * Fires on code field changes and reads the phone field as other, so edits on either side keep
     * phoneAndCodeValid current.
     */
    private class CodeValidityObserver(
        private val mediator: MediatorLiveData<Boolean>,
        private val other: LiveData<WidgetSingleLineTextInputBox.InputState>
    ) : Observer<WidgetSingleLineTextInputBox.InputState> {

        override fun onChanged(it: WidgetSingleLineTextInputBox.InputState) {
            mediator.setValue(it?.isValid == true && other.value?.isValid == true)
        }
    }

    private class ConfirmPasswordValidityObserver(
        private val mediator: MediatorLiveData<Boolean>,
        private val other: LiveData<WidgetSingleLineTextInputBox.InputState>
    ) : Observer<WidgetSingleLineTextInputBox.InputState> {

        override fun onChanged(it: WidgetSingleLineTextInputBox.InputState) {
            mediator.setValue(it?.isValid == true && other.value?.isValid == true)
        }
    }
}
