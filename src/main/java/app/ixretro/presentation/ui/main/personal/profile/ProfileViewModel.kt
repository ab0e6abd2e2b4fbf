/*
 * Holds the current user's profile and a chosen avatar for the profile screen, and runs avatar
 * uploads. At construction it starts collecting the current-user stream through UploadStateFlow,
 * which writes each loaded user into userMeLiveData and passes failures on. fetchUploadAvatar
 * turns a file URI into an upload request and shows progress around it. On success it fires
 * uploadEventLiveData, and it routes coded API failures to viewInteractionDelegate. The chosen
 * avatar URI is stored on its own through setCurrentAvatarUri and read back through
 * currentAvatarUri.
 */
package app.ixretro.presentation.ui.main.personal.profile

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.user.ImageUploadScope
import app.pelbebex.core.domain.user.ObserveUserMeUseCase
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.chat.message.UserEntity
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.android.interceptor.imageUploadInterceptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import timber.log.Timber
import java.io.File
import java.net.URI
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProfileViewModel @Inject constructor(
    observeUserMeUseCase: ObserveUserMeUseCase,
    private val uploadAvatarUseCase: ImageUploadScope,
    val viewInteractionDelegate: ViewInteractionDelegate,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Written only by UploadStateCollector, so readers see the most recently loaded user.
     */
    private val userMeState = MutableLiveData<UserEntity>()
    val userMeLiveData: LiveData<UserEntity> = userMeState
    /**
     * Not exposed as LiveData; it is read only through currentAvatarUri.
     */
    private val avatarUri = MutableLiveData<Uri>()
    private val uploadEvents = MutableLiveData<Event<Unit>>()
    val uploadEventLiveData: LiveData<Event<Unit>> = uploadEvents
    init {
        userMeState.asLiveData()
        uploadEvents.asLiveData()
        // Collection lasts until viewModelScope is cancelled. The Result<Unit> values it yields go
        // nowhere, so only the userMeState side effect matters.
        UploadStateFlow(observeUserMeUseCase(Unit)).launchIn(viewModelScope)
    }

    fun fetchUploadAvatar(uri: Uri){
        val file = File(URI(uri.toString()))
        val request = ImageUploadScope.Params(file)
        uploadAvatarUseCase(request)
            .onStart {
              // Runs before the upload flow emits and pairs with hideProgress in onCompletion.
              viewInteractionDelegate.showProgress()
            }
            .onEach {  result ->
                when(result){
                    is Result.Success -> {
                        // Each success posts a new Event, so observers get one per finished
                        // upload.
                        uploadEvents.value = Event(Unit)
                    }
                    is Result.Failure -> {
                        // First API exception in the cause chain that carries an error code
                        val error = generateSequence<Throwable>(result.exception) { it.cause }
                            .filterIsInstance<ChatApiException>()
                            .firstOrNull { it.errorKind is ChatErrorKind.ApiErrorCode }
                        // When the cause chain holds no coded API exception, the failure is
                        // neither shown to the user nor logged.
                        error?.let { chatApiException ->
                            val errorKind = chatApiException.errorKind as ChatErrorKind.ApiErrorCode
                            viewInteractionDelegate.handleConnectionFailure(
                                errorKind,
                                uploadAvatarUseCase.imageUploadInterceptor(
                                    viewInteractionDelegate
                                )
                            )
                            Timber.e(errorKind.description)
                        }
                    }
                }
            }.onCompletion {
                // onCompletion runs on success, on error or on cancellation of viewModelScope, so
                // the progress indicator is hidden in every case.
                viewInteractionDelegate.hideProgress()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Null until setCurrentAvatarUri is first called.
     */
    val currentAvatarUri: Uri?
        get() = avatarUri.value

    fun setCurrentAvatarUri(uri: Uri) {
        avatarUri.value = uri
    }


    // Publishes each loaded user and passes the outcome on without its data
    private inner class UploadStateFlow(
        private val source: Flow<Result<UserEntity>>
    ) : Flow<Result<Unit>> {
        /**
         * Every collector of this flow starts its own collection of source, with the downstream
         * collector wrapped.
         */
        override suspend fun collect(collector: FlowCollector<Result<Unit>>) {
            source.collect(UploadStateCollector(collector))
        }

        private inner class UploadStateCollector(
            private val collector: FlowCollector<Result<Unit>>
        ) : FlowCollector<Result<UserEntity>> {
            override suspend fun emit(value: Result<UserEntity>) {
                val result: Result<Unit> = when (value) {
                    is Result.Success -> {
                        // LiveData.value must be set on the main thread, and viewModelScope
                        // collects on the main dispatcher.
                        userMeState.value = value.data
                        Result.Success(Unit)
                    }
                    is Result.Failure -> value
                }
                collector.emit(result)
            }
        }
    }
}
