/*
 * Backs a notification settings screen that holds four on/off flags in one NotifyStatus LiveData.
 * getUserNotifyStatus loads the current user and seeds that state, and until it has a value all
 * four setters return without doing anything. Each setter writes its new flag at once, then
 * updateNotifyStatus posts the whole status through updateNotifyUseCase. If that request fails,
 * the flag is flipped back and the switch may be emitted through switchEvent. The positions 0 to 3
 * link each setter to valueAt and updateStatusAt.
 */
package app.ixretro.presentation.ui.main.personal.notify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.friend.FetchMeUseCase
import app.pelbebex.core.domain.user.UpdateNotifyUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class NotifyViewModel @Inject constructor(
    private val updateNotifyUseCase: UpdateNotifyUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val fetchMeUseCase: FetchMeUseCase
) : ViewModel() {
    /**
     * Carries the switch whose update failed with an API error code, wrapped in Event so the
     * observer can tell whether it has already handled it.
     */
    private val mutableSwitchEvent = MutableLiveData<Event<SwitchMaterial>>()
    val switchEvent: LiveData<Event<SwitchMaterial>> = mutableSwitchEvent.asLiveData()
    private val mldNotifyStatus = MutableLiveData<NotifyStatus>()
    /**
     * With distinctUntilChanged, observers see a value only when it differs from the last one by
     * data-class equality, so a rollback to the previous flags is still delivered.
     */
    val notifyStatus: LiveData<NotifyStatus> = mldNotifyStatus.asLiveData().distinctUntilChanged()

    // 在ViewModel中对数据进行处理
    fun setNotifyChecked(swBtn: SwitchMaterial, newNotifyChecked: Boolean) {
        // Returns before the request is made if the status has not been loaded yet, so a toggle
        // made before loading is neither stored nor sent.
        val curNotifyStatus = mldNotifyStatus.value ?: return
        mldNotifyStatus.value = curNotifyStatus.copy(newMessage = newNotifyChecked)
        // Position 0 must match the newMessage branch in valueAt and updateStatusAt, or a failed
        // request would roll back the wrong flag.
        updateNotifyStatus(swBtn, 0)
    }

    /**
     * The hideContent argument is stored as messageContent, at position 1, and is posted as
     * notifyDetail.
     */
    fun setHideContent(swBtn: SwitchMaterial, hideContent: Boolean) {
        val curNotifyStatus = mldNotifyStatus.value ?: return
        mldNotifyStatus.value = curNotifyStatus.copy(messageContent = hideContent)
        updateNotifyStatus(swBtn, 1)
    }

    fun setVoice(swBtn: SwitchMaterial, voice: Boolean) {
        val curNotifyStatus = mldNotifyStatus.value ?: return
        mldNotifyStatus.value = curNotifyStatus.copy(voice = voice)
        updateNotifyStatus(swBtn, 2)
    }

    fun setVibration(swBtn: SwitchMaterial, vibration: Boolean) {
        val curNotifyStatus = mldNotifyStatus.value ?: return
        mldNotifyStatus.value = curNotifyStatus.copy(vibration = vibration)
        updateNotifyStatus(swBtn, 3)
    }

    /**
     * Each call starts a new collection in viewModelScope, and that collection is cancelled when
     * the ViewModel is cleared.
     */
    fun getUserNotifyStatus() {
        fetchMeUseCase(Unit)
            .onStart { viewInteractionDelegate.showProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val response = result.data
                        val notifyStatusData = response.fromUser()
                        // This replaces any flags the user has toggled locally with the values
                        // from the server.
                        mldNotifyStatus.value = notifyStatusData
                    }

                    is Result.Failure -> {
                        // Walks the cause chain to the first ChatApiException whose kind is
                        // ApiErrorCode, reports it to the delegate and stops there.
                        var t: Throwable? = result.exception
                        while (t != null) {
                            if (t is ChatApiException && t.errorKind is ChatErrorKind.ApiErrorCode) {
                                val apiError = t.errorKind as ChatErrorKind.ApiErrorCode
                                viewInteractionDelegate.handleConnectionFailure(apiError)
                                Timber.e(apiError.description)
                                break
                            }
                            t = t.cause
                        }

                        // If the first loop reached the end of the chain without a match, t is
                        // null and the whole exception is logged. t is then reset so the second
                        // walk starts again from the top.
                        if (t == null) Timber.e(result.exception)
                        t = result.exception
                        while (t != null) {
                            if (t is ChatApiException && t.errorKind is ChatErrorKind.Other) {
                                Timber.d((t.errorKind as ChatErrorKind.Other).detail)
                                break
                            }
                            t = t.cause
                        }
                        result
                    }
                }
            }
            .onCompletion {
                // onCompletion also runs when the flow fails or is cancelled, so the progress
                // indicator is hidden in those cases too.
                viewInteractionDelegate.hideProgress()
            }
            .launchIn(viewModelScope)
    }

    // On failure the switch at [position] is flipped back and the switch event is emitted
    private fun updateNotifyStatus(swBtn: SwitchMaterial, position: Int) {
        // The status is read after the setter has written it, so the request carries the new flag.
        // The rollback check compares against this snapshot.
        val currentStatus = mldNotifyStatus.value ?: return
        // Example: flags (true, false, true, true) are posted as PostNotify(1, 2, 1, 1).
        updateNotifyUseCase(currentStatus.toPostNotify())
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> Unit
                    is Result.Failure -> {
                        // The rollback runs on failure unless the switch already holds its
                        // pre-request value, before the cause chain is searched.
                        // The switch event is emitted only when an ApiErrorCode is found in that
                        // chain.
                        if (mldNotifyStatus.value?.valueAt(position) == currentStatus.valueAt(position)) {
                            // Example: voice is turned off at position 2 and the request fails.
                            // The stored voice is still false, matching the snapshot, so it is
                            // flipped back to true. If the user had toggled it again in the
                            // meantime, the values would differ and nothing would be flipped.
                            updateStatusAt(position)
                        }
                        var t: Throwable? = result.exception
                        while (t != null) {
                            if (t is ChatApiException && t.errorKind is ChatErrorKind.ApiErrorCode) {
                                val apiError = t.errorKind as ChatErrorKind.ApiErrorCode
                                // The event is set before the delegate handles the failure, which
                                // lets the view reset the switch it passed in.
                                mutableSwitchEvent.value = Event(swBtn)
                                viewInteractionDelegate.handleConnectionFailure(apiError)
                                Timber.e(apiError.description)
                                break
                            }
                            t = t.cause
                        }
                        result
                    }
                }
            }
            .launchIn(viewModelScope)
    }


    /**
     * Inverts only the flag at position. Any position outside 0 to 3 throws
     * IllegalArgumentException.
     */
    private fun updateStatusAt(position: Int) {
        val data = mldNotifyStatus.value ?: return
        mldNotifyStatus.value = when (position) {
            0 -> data.copy(newMessage = !data.newMessage)
            1 -> data.copy(messageContent = !data.messageContent)
            2 -> data.copy(voice = !data.voice)
            3 -> data.copy(vibration = !data.vibration)
            else -> throw IllegalArgumentException("invalid $position")
        }
    }

    /**
     * Positions 0 to 2 map to their own flags, and every other value reads vibration.
     */
    private fun NotifyStatus.valueAt(position: Int): Boolean = when (position) {
        0 -> newMessage
        1 -> messageContent
        2 -> voice
        else -> vibration
    }

    /**
     * Holds only the four flags. Being a data class, it gives copy for the setters and the
     * equality used by distinctUntilChanged.
     */
    data class NotifyStatus(
        val newMessage: Boolean,
        val messageContent: Boolean,
        val voice: Boolean,
        val vibration: Boolean
    )

    /**
     * Encodes each flag as 1 when true and 2 when false.
     */
    private fun NotifyStatus.toPostNotify(): PostNotify {
        return PostNotify(
            notify = if (newMessage) 1 else 2,
            notifyDetail = if (messageContent) 1 else 2,
            sound = if (voice) 1 else 2,
            vibration = if (vibration) 1 else 2
        )
    }

    /**
     * Only a field equal to 1 becomes true. Any other value, including 2, becomes false.
     */
    private fun User.fromUser(): NotifyStatus {
        return NotifyStatus(
            newMessage = notify == 1,
            messageContent = notifyDetail == 1,
            voice = sound == 1,
            vibration = vibration == 1
        )
    }


}
