/*
 * ViewModel for a photo preview screen that keeps a chosen image URI, saves an image to external
 * storage and uploads an image as the user's avatar. Saving runs in viewModelScope: Glide resolves
 * the source to a local file, and the save use case is called with that file. A successful save
 * posts a one-shot event. Uploading collects the use case's flow, shows progress around it, and on
 * success publishes the URI with the upload result and then a status event. On failure, it passes
 * an API error found in the cause chain to the interaction delegate.
 */
package app.ixretro.presentation.ui.main.personal.previewphoto

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.user.ImageUploadScope
import app.ixretro.presentation.ui.entrance.register.RegisterUploadAvatarViewModel
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.android.interceptor.imageUploadInterceptor
import app.image.GlideApp
import app.image.save.SaveInternalImageToExternalUseCase
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The lint warning is suppressed for the context property, which returns the application context,
 * not an activity context.
 */
@SuppressLint("StaticFieldLeak")
@HiltViewModel
class PreviewPhotoViewModel @Inject constructor(
    application: Application,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val uploadAvatarUseCase: ImageUploadScope,
    private val saveInternalImageToExternalUseCase: SaveInternalImageToExternalUseCase
) : AndroidViewModel(application) {
    /**
     * A successful save posts an Event here; a failed save posts nothing, so observers see only
     * successes.
     */
    private val downloadResult = MutableLiveData<Event<Unit>>()
    fun getDownloadResultLiveData(): LiveData<Event<Unit>> {
        return downloadResult
    }

    private val selectedUri = MutableLiveData<Uri>()
    /**
     * Returns null until setSelectedUri has been called.
     */
    fun getSelectedUri(): Uri? {
        return selectedUri.value
    }

    fun setSelectedUri(uri: Uri) {
        // Uses LiveData.setValue, so it must be called on the main thread.
        selectedUri.value = uri
    }

    val context: Context
        get() = getApplication<Application>().applicationContext

    /**
     * The source is handed to Glide's load, so it can be anything Glide accepts, such as a URL
     * string or a Uri.
     */
    fun downloadImage(source: Any) {
        viewModelScope.launch {
            // The provider lambda calls Glide's submit().get(), which blocks until Glide has a
            // local file for the source.
            when (val result = saveInternalImageToExternalUseCase(
                params = SaveInternalImageToExternalUseCase.Params(
                    internalImageFileProvider = {
                        GlideApp.with(context).asFile().load(source).submit().get()
                    },
                    externalImageFileName = null
                )
            )) {
                is Result.Success -> downloadResult.value = Event(Unit)
                is Result.Failure -> {
                    // Failures are only logged, so the UI gets no error signal for a failed save.
                    Timber.e("SaveInternalImageToExternalUseCase -> ${result.exception}")
                }
            }
        }
    }

    private val avatarResult = MutableLiveData<RegisterUploadAvatarViewModel.AvatarUploadResult>()
    private val avatarResultLiveData: LiveData<RegisterUploadAvatarViewModel.AvatarUploadResult> = avatarResult.asLiveData()
    fun getAvatarResultLiveData(): LiveData<RegisterUploadAvatarViewModel.AvatarUploadResult> = avatarResultLiveData
    private val uploadStatus = MutableLiveData<Event<Unit>>()
    private val uploadStatusLiveData: LiveData<Event<Unit>> = uploadStatus.asLiveData()
    fun getUploadStatusLiveData(): LiveData<Event<Unit>> = uploadStatusLiveData
    fun fetchUploadAvatar(uri: Uri) {
        val file = File(URI(uri.toString()))
        // The flow is cold. Nothing runs until launchIn, and collection is cancelled when
        // viewModelScope is cleared.
        uploadAvatarUseCase(ImageUploadScope.Params(file))
            .onStart {
                viewInteractionDelegate.showProgress()
            }
            .onCompletion {
                // onCompletion runs after success, failure or cancellation, so the progress shown
                // in onStart is always hidden.
                viewInteractionDelegate.hideProgress()
            }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // Pairs the URI that was uploaded with the data returned by the upload.
                        avatarResult.value = RegisterUploadAvatarViewModel.AvatarUploadResult(uri, result.data)
                        // avatarResult is set first, so the upload result is already set when this
                        // status event is delivered.
                        uploadStatus.value = Event(Unit)
                    }
                    is Result.Failure -> {
                        // Walk the cause chain for an API error the delegate can handle
                        var error: Throwable? = result.exception
                        // Stops at the first ChatApiException whose code is an ApiErrorCode. A
                        // ChatApiException with any other code is passed over and its cause is
                        // checked. If nothing matches, the failure is dropped without any UI
                        // feedback.
                        while (error != null) {
                            if (error is ChatApiException) {
                                val errorCode = error.errorKind
                                if (errorCode is ChatErrorKind.ApiErrorCode) {
                                    // The delegate receives the matched error code together with
                                    // the interceptor built from the upload use case.
                                    viewInteractionDelegate.handleConnectionFailure(errorCode, uploadAvatarUseCase.imageUploadInterceptor(viewInteractionDelegate))
                                    Timber.e(errorCode.message)
                                    break
                                }
                            }
                            error = error.cause
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }
}
