package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.ViewModel
import app.register.IsPhoneCanRegisterUseCase

/**
 * The phone checked in register step 1, shared by the register steps through their parent
 * fragment.
 */
class RegisterShareViewModel : ViewModel() {

    interface PhoneRegion {
        fun regionCode(): String

        /** The calling code followed by the typed number, as the server keys phones. */
        fun phoneNumber(): String
    }

    data class ShareData(
        val status: IsPhoneCanRegisterUseCase.Status,
        val phone: String,
        val phoneCode: String,
        val regionCode: String
    ) : PhoneRegion {
        override fun regionCode(): String = regionCode

        override fun phoneNumber(): String = "$phoneCode$phone"
    }

    // The event step 1 restores its input from once; the current data stays for the later steps.
    private var pendingEvent: ShareData? = null
    private var current: ShareData? = null

    fun updateEvent(event: ShareData) {
        pendingEvent = event
        current = event
    }

    fun lastEvent(): ShareData? = pendingEvent

    fun clearShareEvent() {
        pendingEvent = null
    }

    fun phoneInfo(): PhoneRegion? = current

    fun currentResult(): PhoneRegion? = current
}
