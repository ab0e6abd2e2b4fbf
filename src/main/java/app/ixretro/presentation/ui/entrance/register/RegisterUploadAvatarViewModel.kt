/*
 * Handles the avatar part of the last register step. uploadAvatar sends the cropped file through
 * the upload use case and keeps the progress indicator up while the flow runs. A success updates
 * avatarState with the server's thumbnail URL, or with the local Uri when the response has none.
 * It also posts uploadSuccess with the Uri and the response. A failure shows the API error code if
 * there is one, and the exception is logged either way.
 */
package app.ixretro.presentation.ui.entrance.register

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.response.UploadAvatar
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.user.ImageUploadScope
import app.valtedex.android.interceptor.FileHelper
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.imageUploadInterceptor
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

/**
 * The last register step: uploads the cropped picture as the new user's avatar (POST
 * /v1/users/avatar) and shows it.
 */
@HiltViewModel
class RegisterUploadAvatarViewModel @Inject constructor(
    application: Application,
    private val uploadAvatarUseCase: ImageUploadScope,
    private val viewInteractionDelegate: ViewInteractionDelegate
) : AndroidViewModel(application) {

    /** The avatar shown: the uploaded picture's URL. */
    data class AvatarState(val url: String?)

    /** A picture uploaded as the avatar: the local file's Uri and the server's URLs for it. */
    data class AvatarUploadResult(val uri: Uri, val avatar: UploadAvatar?)

    /**
     * Observers only ever see the read-only LiveData; the mutable holders stay private.
     */
    private val mutableAvatarState = MutableLiveData<AvatarState>()
    val avatarState: LiveData<AvatarState> = mutableAvatarState

    private val mutableUploadSuccess = MutableLiveData<Event<AvatarUploadResult>>()
    val uploadSuccess: LiveData<Event<AvatarUploadResult>> = mutableUploadSuccess

    /** Where the camera writes its picture; read back when the capture succeeds. */
    var pendingUri: Uri? = null
        /**
         * Only setPendingUri writes it, so other code cannot change it by assignment.
         */
        private set

    fun setPendingUri(uri: Uri) {
        pendingUri = uri
    }

    /**
     * Passes the application context to FileHelper, so the file does not depend on any activity.
     */
    fun createImageFile(): File = FileHelper.createImageFile(getApplication())

    /** [uri] is the cropped picture, a file: Uri. */
    fun uploadAvatar(uri: Uri) {
        // File(URI) accepts only an absolute, hierarchical file: URI and throws
        // IllegalArgumentException otherwise, for example for a content: Uri. That exception comes
        // here, before the flow starts, so no progress is shown and no failure branch runs.
        uploadAvatarUseCase(ImageUploadScope.Params(File(URI(uri.toString()))))
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // With no response data or no thumbnail, the local Uri string is shown
                        // instead, so the new picture appears either way.
                        mutableAvatarState.value = AvatarState(result.data?.avatarThumbnail ?: uri.toString())
                        mutableUploadSuccess.value = Event(AvatarUploadResult(uri, result.data))
                    }
                    is Result.Failure -> {
                        // Failures other than a ChatApiException with an ApiErrorCode show nothing
                        // to the user. Every failure is still logged below.
                        val errorKind = (result.exception as? ChatApiException)?.errorKind
                        if (errorKind is ChatErrorKind.ApiErrorCode) {
                            viewInteractionDelegate.handleConnectionFailure(
                                errorKind,
                                uploadAvatarUseCase.imageUploadInterceptor(viewInteractionDelegate)
                            )
                        }
                        Timber.e(result.exception)
                    }
                }
            }
            .launchIn(viewModelScope)
    }
}
