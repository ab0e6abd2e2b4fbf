package app.valtedex.android.interceptor

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider

/**
 * Where a camera capture is written, and which image types the album picker offers.
 */
object CameraCaptureSource {

    val IMAGE_MIME_TYPES = arrayOf("image/jpeg", "image/png")

    /** A content URI, through the app's file provider, of a new file for the camera to fill. */
    fun createImageUri(context: Context): Uri {
        val file = FileHelper.createImageFile(context)
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }
}
