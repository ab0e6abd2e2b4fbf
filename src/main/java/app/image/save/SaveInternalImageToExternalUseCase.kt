/*
 * Copies an image file supplied by the caller into the shared MediaStore image collection. The
 * provider is called once and the whole file is read into memory. Its first bytes pick a png or
 * jpg extension, and any other type stops the copy with an error. A MediaStore row is inserted,
 * the bytes are written through the resolver, and on Android Q and later the row is created
 * pending and made visible only after the write, so insert, write and update must run in that
 * order.
 */
package app.image.save

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher

import app.pelbebex.core.domain.SuspendUseCase

import okio.ByteString.Companion.toByteString

class SaveInternalImageToExternalUseCase(
    private val context: Context,
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<SaveInternalImageToExternalUseCase.Params, Unit>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params) {

        with(parameters) {

            val internalImageFile = internalImageFileProvider()

            // The same bytes are used both to detect the type and to write the copy, so the source
            // file is read only once.
            val internalImageByteArray = internalImageFile.readBytes()
            // detect the image type from the file signature (first 4 bytes as hex)
            val imageFileExtension =
                internalImageByteArray.toByteString(0, 4).hex().uppercase()
                    .let {
                        // PNG must match all four bytes, while JPEG is recognised by its first
                        // three, so both FFD8FFE0 and FFD8FFE1 give jpg; a file shorter than four
                        // bytes already fails in toByteString.
                        when {
                            it == "89504E47" -> "png"
                            it.startsWith("FFD8FF") -> "jpg"
                            else -> error("unsupported extension of the image file!!")
                        }
                    }

            val imageValues = ContentValues().also {

                // A null name falls back to the internal file's full name; in both cases the
                // detected extension is appended, so the name "shot" with PNG bytes gives
                // shot.png.
                val newImageFilename = externalImageFileName ?: internalImageFile.name

                it.put(MediaStore.Images.Media.DISPLAY_NAME, "$newImageFilename.$imageFileExtension")
                it.put(MediaStore.Images.Media.MIME_TYPE, "image/*")

                // RELATIVE_PATH and IS_PENDING exist only from API 29, so older devices get just
                // the name and the MIME type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    it.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    // While the row is pending, other apps do not see it, which keeps a
                    // half-written image out of view until the flag is cleared below.
                    it.put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }

            val contextResolver = context.contentResolver

            val externalImageUri = contextResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageValues
            ) ?: error("insert external URI failure.")

            val externalImageOutputStream = contextResolver.openOutputStream(externalImageUri)
                ?: error("provided external URI could not be opened.")

            // use closes the stream even if write throws, so the bytes are flushed before the
            // pending flag is cleared.
            externalImageOutputStream.use {
                it.write(internalImageByteArray)
            }

            // No flag was set below Q, so there is nothing to clear there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val internImageValue = ContentValues().also {
                    it.put(MediaStore.Images.Media.IS_PENDING, 0)
                }
                contextResolver.update(externalImageUri, internImageValue, null, null)
            }
        }
    }

    data class Params(
        // 원본 이미지 파일
        val internalImageFileProvider: suspend () -> File,
        // 저장 이미지 파일 이름
        val externalImageFileName: String?
    )
}
