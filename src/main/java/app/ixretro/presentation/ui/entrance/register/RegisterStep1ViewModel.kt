/*
 * Holds the state of the first registration step: the phone text, the input-box validity, the
 * checkbox and the chosen country. The checkbox and input state feed a mediator whose combined
 * value is exposed as canProceed. inputFilter checks typed numbers against the chosen country's
 * region. Submitting calls the phone check use case with the calling code prefixed. On success the
 * typed number is cleared and share data is emitted for the next step, and API errors go to the
 * interaction delegate.
 */
package app.ixretro.presentation.ui.entrance.register

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.request.PostPhoneCheck
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.storage.KeyValueStore
import app.register.IsPhoneCanRegisterUseCase
import app.ixretro.presentation.ui.entrance.choosecountry.vo.CountryItem
import app.valtedex.android.interceptor.LambdaValidator
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.android.interceptor.duplicateAccountInterceptor
import app.valtedex.android.validation.input.InputValidation
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.valtedex.android.R
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import java.util.Locale
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RegisterStep1ViewModel @Inject constructor(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    application: Application,
    private val pref: KeyValueStore,
    private val isPhoneCanRegisterUseCase: IsPhoneCanRegisterUseCase,
    private val phoneNumberUtil : PhoneNumberUtil
) :
    AndroidViewModel(application) {

    // input state
    internal val inputState = MutableLiveData<WidgetSingleLineTextInputBox.InputState>()
    /**
     * A null state is stored as is, and InputStateObserver then sets the proceed flag to false.
     */
    fun setInputState(state: WidgetSingleLineTextInputBox.InputState?) {
        inputState.value = state
    }

    private val phoneNumberData = MutableLiveData<String>("")
    /**
     * distinctUntilChanged skips repeats, so setting the same text twice notifies observers once.
     */
    val phoneNumber = phoneNumberData
        .asLiveData()
        .distinctUntilChanged()
    fun setPhoneNumber(text: String) {
        phoneNumberData.value = text
    }

    internal val isChecked = MutableLiveData<Boolean>()
    fun setChecked(checked: Boolean) {
        isChecked.value = checked
    }

    // true only while the input is valid and the checkbox is checked
    private val canProceedData = MediatorLiveData<Boolean>().apply {
        // Each source's observer reads the other source's latest value from this view model; until
        // a source emits, the mediator holds no value at all.
        addSource(isChecked, CheckedStateObserver(this, this@RegisterStep1ViewModel))
        addSource(inputState, InputStateObserver(this,  this@RegisterStep1ViewModel))
    }
    val canProceed = canProceedData.asLiveData()

    /**
     * Parses the text with the selected country's region as default (CN if none) and returns
     * ValidResult only when isValidNumber accepts the result; invalid numbers and parse failures
     * both give EmptyResult. The country is read at call time, so its declaration further down
     * does not matter.
     */
    val inputFilter = LambdaValidator { string ->
        try {
            val code = countryPhoneNumberData.value?.regionCode ?: Locale("", "CN").country
            val phoneNumber = phoneNumberUtil.parse(string, code)
            if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                InputValidation.InviteCodeValidation.ValidResult
            } else {
                InputValidation.InviteCodeValidation.EmptyResult
            }

        } catch (np: Exception) {
            InputValidation.InviteCodeValidation.EmptyResult
        }
    }


    private var countryPhoneNumberData = MutableLiveData<CountryItem>()
    val countryPhoneNumber = countryPhoneNumberData.asLiveData()
    fun setCountryPhoneNumber(countryItem: CountryItem) {
        countryPhoneNumberData.value = countryItem
    }


    private val shareEventData =
        MutableLiveData<Event<RegisterShareViewModel.ShareData>>()
    val shareEvents = shareEventData.asLiveData()


    private val chatApiErrorData = MutableLiveData<Event<ChatErrorKind.ApiErrorCode>>()

    /**
     * Runs after the property initializers above, so a default country with region CN and calling
     * code 86 is set before any check; setCountryPhoneNumber later replaces it.
     */
    init {
        val chinaDefaultItem = CountryItem(
            getApplication<Application>().getString(R.string.china),
            Locale("", "CN").country,
            86
        )
        setCountryPhoneNumber(chinaDefaultItem)
    }



    fun validatePhoneNumberIsRegister(
        number: String
    ) {
        val callingCode = countryPhoneNumberData.value?.callingCode
        val regionCode = countryPhoneNumberData.value?.regionCode  ?: ""
        val deviceId = pref.deviceId()
        // The calling code is prefixed without a plus sign: calling code 86 and number 13800000000
        // give 8613800000000.
        val fullNumber = "$callingCode$number"

        val params = PostPhoneCheck(
            regionCode = regionCode, device_id = deviceId, phone = fullNumber
        )

        // The flow starts only at launchIn and runs in viewModelScope, so it is cancelled when the
        // view model is cleared; onCompletion hides the progress on success, error or cancellation
        // alike.
        isPhoneCanRegisterUseCase.execute(params)
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach {
                when (it) {
                    is Result.Success -> {
                        // The text is cleared before the event is sent, but ShareData keeps the
                        // submitted number rather than the cleared text.
                        clearPhoneNumber()
                        val shareData = RegisterShareViewModel.ShareData(
                            status = it.data,
                            phone = number,
                            phoneCode = "$callingCode",
                            regionCode = countryPhoneNumberData.value?.regionCode ?: ""
                        )
                        shareEventData.value = Event(shareData)
                    }
                    is Result.Failure -> {
                        val exception = it.exception
                        // Walks the cause chain and handles only the first ChatApiException that
                        // carries an ApiErrorCode, passing it to the delegate together with the
                        // duplicate-account interceptor; failures with no such cause show nothing.
                        var cause: Throwable? = exception
                        while (cause != null) {
                            if (cause is ChatApiException && cause.errorKind is ChatErrorKind.ApiErrorCode) {
                                val error = cause.errorKind as ChatErrorKind.ApiErrorCode
                                val actionDelegate = isPhoneCanRegisterUseCase.duplicateAccountInterceptor(
                                    viewInteractionDelegate
                                )
                                viewInteractionDelegate.handleConnectionFailure(
                                    error,
                                    actionDelegate
                                )
                                Timber.e(error.message)
                                break
                            }
                            cause = cause.cause
                        }
                        it
                    }
                }
            }.launchIn(viewModelScope)

    }

    /**
     * Resets the text to empty; observers of phoneNumber are notified only if it was not already
     * empty.
     */
    fun clearPhoneNumber() {
        phoneNumberData.value = ""
    }

}
