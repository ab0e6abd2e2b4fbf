package app.valtedex.android.interceptor

import android.content.Context
import java.io.File
import java.io.InputStream

/**
 * Image files kept in the app's cache directory (shared through the file provider's cache path).
 */
object FileHelper {

    private const val IMAGE_DIRECTORY = "images"

    /** A new, empty file for one image. */
    fun createImageFile(context: Context): File {
        val directory = File(context.cacheDir, IMAGE_DIRECTORY).apply { mkdirs() }
        return File.createTempFile("IMG_", ".jpg", directory)
    }

    /** Writes everything [inputStream] holds into [file], then closes the stream. */
    fun copyToFile(inputStream: InputStream, file: File) {
        inputStream.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
    }
}
