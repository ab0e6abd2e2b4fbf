/*
 * Backs the third registration step. observeAllFields stores the five field-state LiveData and
 * wires one observer per field into a mediator that drives registerEnabled. register later reads
 * the current texts from that same holder to build a PostRegister request. The request flow shows
 * progress on start and hides it on completion. It then either emits a success event or passes the
 * first API error code found in the failure's cause chain to the interaction delegate.
 * observeAllFields must run before register, because register reads the lateinit holder.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.exception.ChatApiException
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.register.RegisterUseCase
import app.valtedex.android.validation.input.ValidationRegexes
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.android.interceptor.registerInterceptor
import app.valtedex.android.validation.input.InputValidation
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RegisterStep3ViewModel @Inject constructor(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val registerUseCase: RegisterUseCase,
    private val pref: KeyValueStore
) : ViewModel() {

    /**
     * 监听所有输入框，确定输入有效时才启用注册按钮
     */
    private val _registerEnabled = MediatorLiveData<Boolean>()
    /**
     * All five observers write this one flag. Each recomputes it from all five states, so the
     * result does not depend on which field changed last.
     */
    val registerEnabled = _registerEnabled.asLiveData()

    /**
     * Receives a fresh Event(Unit) for every successful registration result.
     */
    private val _registerSuccess = MutableLiveData<Event<Unit>>()
    val registerSuccess = _registerSuccess.asLiveData()

    /**
     * Throws UninitializedPropertyAccessException if observeAllFields has not run yet. Any field
     * with no value is sent as empty text, so an untouched invite code is sent empty.
     */
    fun register(countryPhoneNumber: RegisterShareViewModel.PhoneRegion){
        val regionCode = countryPhoneNumber.regionCode()
        val deviceId = pref.deviceId()
        val password = allFieldLiveData.passwordResult.value?.text.orEmpty()
        val username = allFieldLiveData.accountResult.value?.text.orEmpty()
        val phoneNumber = countryPhoneNumber.phoneNumber()
        val nickname = allFieldLiveData.nicknameResult.value?.text.orEmpty()
        val inviteCode = allFieldLiveData.inviteCodeResult.value?.text.orEmpty()
        registerUseCase.execute(
            PostRegister(
                regionCode = regionCode,
                phone = phoneNumber,
                password = password,
                username = username,
                nickname = nickname,
                deviceId = deviceId,
                inviteCode = inviteCode
            )
        )
            .onStart { viewInteractionDelegate.showProgress() }
            .onEach{
                when(it){
                    is Result.Success-> {
                        _registerSuccess.value = Event(Unit)
                    }
                    is Result.Failure-> {
                        // 沿异常链查找第一个带接口错误码的异常
                        var cause: Throwable? = it.exception
                        // Example: a wrapper exception whose cause is a ChatApiException with an
                        // ApiErrorCode is handled on the second pass. If no link in the chain
                        // carries an API error code, the failure is neither shown nor logged.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val errorKind = cause.errorKind
                                if (errorKind is ChatErrorKind.ApiErrorCode) {
                                    // The break stops the walk, so only the first matching error
                                    // code is reported and deeper ones are ignored.
                                    viewInteractionDelegate.handleConnectionFailure(errorKind, registerUseCase.registerInterceptor(viewInteractionDelegate))
                                    Timber.e(errorKind.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .launchIn(viewModelScope)
    }

    /**
     * 观察所有验证以激活注册按钮
     */
    fun observeAllFields(allFieldLiveData: AllFieldResultLiveData) {
        // Stored before wiring, so register reads the same holder the observers check.
        this.allFieldLiveData = allFieldLiveData
        // 跟踪任何字段
        _registerEnabled.apply {
            // MediatorLiveData rejects adding a source again with a different observer. A second
            // call with the same holder therefore throws IllegalArgumentException, because fresh
            // observers are created each time.
            addSource(allFieldLiveData.accountResult, AccountResultObserver(this, allFieldLiveData))
            addSource(allFieldLiveData.passwordResult, PasswordResultObserver(this, allFieldLiveData))
            addSource(allFieldLiveData.passwordConfirmResult, PasswordConfirmResultObserver(this, allFieldLiveData))
            addSource(allFieldLiveData.nicknameResult, NicknameResultObserver(this, allFieldLiveData))
            addSource(allFieldLiveData.inviteCodeResult, InviteCodeResultObserver(this, allFieldLiveData))
        }
    }

    private lateinit var allFieldLiveData: AllFieldResultLiveData

    /**
     * Being a data class, equality compares the five LiveData references, not their current
     * values.
     */
    data class AllFieldResultLiveData(
        val accountResult: LiveData<WidgetSingleLineTextInputBox.InputState>,
        val passwordResult: LiveData<WidgetSingleLineTextInputBox.InputState>,
        val passwordConfirmResult: LiveData<WidgetSingleLineTextInputBox.InputState>,
        val nicknameResult: LiveData<WidgetSingleLineTextInputBox.InputState>,
        val inviteCodeResult: LiveData<WidgetSingleLineTextInputBox.InputState>
    )

    /**
     * 验证邀请代码输入
     * (空输入返回Blank，6位且符合格式返回ValidResult，其余返回InvalidResult)
     */
    fun validateInviteCode(char: CharSequence): InputValidation.InviteCodeValidation {
        /**
         * Example: empty text gives Blank. Six characters matching the regex give ValidResult.
         * Five characters give InvalidResult without running the regex, since the length check
         * short-circuits. A new Regex is compiled on every call.
         */
        return when {
            char.isEmpty() -> InputValidation.InviteCodeValidation.Blank
            char.length == 6
                && Regex(ValidationRegexes.InviteCode.regex()).matches(char) -> InputValidation.InviteCodeValidation.ValidResult
            else -> InputValidation.InviteCodeValidation.InvalidResult
        }
    }

}
