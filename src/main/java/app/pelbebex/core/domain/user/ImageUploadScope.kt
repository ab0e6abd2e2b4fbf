/*
 * Turns a picture file into an OkHttp request body, uploads it through the user repository, and
 * emits one Result with the upload response's payload.
 */
package app.pelbebex.core.domain.user

import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.response.UploadAvatar
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** Uploads a picture file as the signed-in user's avatar (POST /v1/users/avatar). */
class ImageUploadScope(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : UseCase<ImageUploadScope.Params, UploadAvatar?>(coroutineDispatcher) {

    /**
     * The file must still exist and be readable when the request is written, because asRequestBody
     * reads it at that point rather than here.
     */
    data class Params(val file: File)

    override fun execute(parameters: Params): Flow<Result<UploadAvatar?>> = flow {
        /**
         * The media type comes from the multipart/form-data string; toMediaTypeOrNull would return
         * null only for a string it cannot parse.
         */
        val part = parameters.file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        /**
         * The payload may be null and is then emitted as null inside Success, which is why the
         * result type is UploadAvatar?.
         */
        when (val result = userRepository.uploadUserAvatar(part)) {
            is Result.Success -> emit(Result.Success(result.data.data))
            is Result.Failure -> emit(result)
        }
    }
}
