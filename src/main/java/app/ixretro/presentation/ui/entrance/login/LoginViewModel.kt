/*
 * ViewModel behind a login form that tracks the chosen country, the phone and password input
 * states, and a mutable FormState that mirrors them. Input callbacks update both the LiveData
 * inputs and the FormState fields. The login-enabled flag is derived from the validity of both
 * inputs. The form can be refilled from stored preferences or from the fragment's arguments. The
 * login call runs the use case flow, saves credentials on success and posts a result event.
 */
package app.ixretro.presentation.ui.entrance.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.pelbebex.core.data.api.exception.ChatApiException
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.valtedex.android.R
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.domain.login.LoginUseCase
import app.ixretro.presentation.ui.entrance.choosecountry.vo.CountryItem
import shared.ui.base.feature.entrance.login.model.FormState
import app.valtedex.android.interceptor.LambdaValidator
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.android.validation.input.InputValidation
import java.util.Locale
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class LoginViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val phoneNumberUtil: PhoneNumberUtil,
    private val loginUseCase: LoginUseCase,
    private val pref: KeyValueStore,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Single instance mutated in place by every handler and pushed whole into formStateData by the
     * restore methods, so observers always receive this same object.
     */
    private val formState: FormState = FormState("", "", "", false, "", "")

    private var selectedCountry = MutableLiveData<CountryItem>()
    val selectedCountryLive = selectedCountry.asLiveData()

    private val phoneInput = MutableLiveData<WidgetSingleLineTextInputBox.InputState>()
    private val passwordInput = MutableLiveData<WidgetSingleLineTextInputBox.InputState>()
    private val formStateData = MutableLiveData<FormState>()
    /**
     * The Boolean is the success flag; the error code is filled only for a rejected login.
     */
    private val loginResult = MutableLiveData<Event<Pair<Boolean, ChatErrorKind.ApiErrorCode?>>>()

    fun onPasswordChanged(text: WidgetSingleLineTextInputBox.InputState?) {
        passwordInput.value = text
        formState.password = text?.text.toString()
    }

    fun onPhoneChanged(text: WidgetSingleLineTextInputBox.InputState?) {
        phoneInput.value = text
        formState.phone = text?.text.toString()
    }

    // Login is enabled only while both the phone and the password inputs are valid.
    private val loginEnabled = MediatorLiveData<Boolean>().apply {
        // Each source recomputes using the other input's latest value, so until both inputs have
        // emitted at least once the missing side counts as false and login stays disabled.
        addSource(phoneInput) { phone ->
            value = phone?.isValid ?: false && passwordInput.value?.isValid ?: false
        }
        addSource(passwordInput) { password ->
            value = password?.isValid ?: false && phoneInput.value?.isValid ?: false
        }
    }

    val loginEnabledLive = loginEnabled.asLiveData()

    val phoneInputFilter: LambdaValidator

    fun onRememberChanged(isChecked: Boolean) {
        formState.rememberMe = isChecked
    }

    fun setCountry(countryPhoneNumber: CountryItem) {
        selectedCountry.value = countryPhoneNumber
        formState.callingCode = countryPhoneNumber.callingCode.toString()
        formState.countryName = countryPhoneNumber.name
        formState.countryIso = countryPhoneNumber.regionCode
    }

    init {
        // An empty language with region "CN" gives country "CN", used both as the default region
        // and as the validator's fallback when no country is selected.
        val locale = Locale("", "CN")
        setCountry(
            CountryItem(
                context.getString(R.string.china),
                locale.country,
                86
            )
        )
        // Checks the typed number against the selected country's region, falling back to China.
        phoneInputFilter = LambdaValidator { char ->
            try {
                (selectedCountry.value?.regionCode ?: locale.country)
                    .let { phoneNumberUtil.parse(char, it) }
                    .let { phoneNumberUtil.isValidNumber(it) }
                    .let { s ->
                        if (s) InputValidation.InviteCodeValidation.ValidResult
                        else InputValidation.InviteCodeValidation.EmptyResult
                    }
            } catch (e: Exception) {
                // The phone number parser throws on text it cannot parse, so such input is
                // reported the same way as a number that parses but is invalid.
                InputValidation.InviteCodeValidation.EmptyResult
            }
        }
    }

    /**
     * When rememberMe is stored as false, only that flag is copied and the early return skips the
     * rest. The also block still publishes formState in both cases.
     */
    fun restoreSavedCredentials() = pref.run {
        formState.rememberMe = rememberLogin
        if (!formState.rememberMe) return@run
        formState.phone = loginPhone ?: ""
        formState.countryName = loginCountryName ?: ""
        formState.countryIso = loginCountryIso ?: ""
        formState.callingCode = loginCallingCode ?: ""
        setCountry(
            CountryItem(
                formState.countryName,
                formState.countryIso,
                formState.callingCode.toInt()
            )
        )
    }.also { formStateData.value = formState }

    /**
     * Argument values override restored ones only when present: a blank phone or a null country
     * leaves the current form values as they are.
     */
    fun restoreFromArguments() {
        with(LoginFragment) { getPhoneNumber() }
            .takeIf { it.isNotEmpty() }
            ?.let { formState.phone = it
            }
        with(LoginFragment) { getCountryPhoneNumber() }
            ?.let { setCountry(it) }
        formStateData.value = formState
    }

    /**
     * Each read of this getter builds a new distinctUntilChanged wrapper over formStateData.
     */
    val formStateLive: LiveData<FormState> get() = formStateData.distinctUntilChanged()

    val loginResultLive: LiveData<Event<Pair<Boolean, ChatErrorKind.ApiErrorCode?>>> = loginResult.asLiveData()

    fun login(isRememberSelected: Boolean) {
        // The phone sent is the calling code followed by the typed digits, so code 86 with input
        // 13800000000 gives 8613800000000.
        val login = PostLogin(
            selectedCountry.value?.regionCode ?: "",
            "${selectedCountry.value?.callingCode}${phoneInput.value?.text}",
            passwordInput.value?.text.toString(),
            pref.deviceId()
        )
        // Progress is shown when collection starts and hidden when it ends, including on error.
        // The catch only covers upstream emissions, so a failure in the use case ends the flow
        // with no result event.
        loginUseCase.invoke(login).onStart {
            viewInteractionDelegate.showProgress()
        }.onCompletion {
            viewInteractionDelegate.hideProgress()
        }.catch {
        }.onEach { req ->
            when (req) {
                is Result.Success -> {
                    // Credentials are written before the success event is posted, so a screen
                    // reacting to the event already sees the stored values.
                    saveCredentials(isRememberSelected)
                    loginResult.value = Event(true to null)
                }
                is Result.Failure -> {
                    // Walks the cause chain up to the first API error code.
                    var error: Throwable? = req.exception
                    // Walks the cause chain: a ChatApiException carrying an ApiErrorCode stops the
                    // loop, and any other throwable moves on to its cause. If no such code is
                    // found, the loop ends at a null cause and no event is posted.
                    while (error != null) {
                        error = when (error) {
                            is ChatApiException -> {
                                when (val errorKind = error.errorKind) {
                                    is ChatErrorKind.ApiErrorCode -> {
                                        // The callback returns true only for the LoginRejected
                                        // code, after posting a failure event. Any other code
                                        // returns false and is left to the delegate's own
                                        // handling.
                                        viewInteractionDelegate.handleConnectionFailure(errorKind) { connection ->
                                            if (ChatErrorResponse.ErrorCode.of(connection.kind) == ChatErrorResponse.ErrorCode.LoginRejected) {
                                                loginResult.value =
                                                    Event(false to errorKind)
                                                true
                                            } else false
                                        }
                                        Timber.e(errorKind.message)
                                        break
                                    }
                                    else -> {
                                        error.cause
                                    }
                                }
                            }
                            else -> {
                                error.cause
                            }
                        }
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The phone and country are stored whether or not remember is selected.
     * restoreSavedCredentials reads them back only when rememberLogin is true.
     */
    private fun saveCredentials(isRememberSelected: Boolean) {
        pref.rememberLogin = isRememberSelected
        pref.loginPhone = phoneInput.value?.text.toString()
        pref.loginCallingCode = selectedCountry.value?.callingCode.toString()
        pref.loginCountryName = selectedCountry.value?.name
        pref.loginCountryIso = selectedCountry.value?.regionCode
    }
}
