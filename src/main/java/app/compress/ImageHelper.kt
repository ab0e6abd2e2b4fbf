package app.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * The file work behind Compressor: a working copy in the cache, and re-encoding an image file at a
 * quality and in a format.
 */
internal object ImageHelper {

	/** Copies the image into the cache, so the constraints never touch the caller's file. */
	fun prepare(context: Context, file: File): File =
		file.copyTo(File(context.cacheDir, "compressor" + File.separator + file.name), overwrite = true)

	fun fileName(file: File): String = file.nameWithoutExtension

	fun format(file: File): Bitmap.CompressFormat = when (file.extension.lowercase()) {
		"png" -> Bitmap.CompressFormat.PNG
		"webp" -> Bitmap.CompressFormat.WEBP
		else -> Bitmap.CompressFormat.JPEG
	}

	/** Decodes the file and writes it beside it as fileName with the extension of format. */
	fun compress(
		file: File,
		fileName: String,
		quality: Int = 100,
		format: Bitmap.CompressFormat = format(file),
	): File {
		val bitmap = BitmapFactory.decodeFile(file.absolutePath)
		val extension = when (format) {
			Bitmap.CompressFormat.PNG -> "png"
			Bitmap.CompressFormat.JPEG -> "jpg"
			else -> "webp"
		}
		val target = File(file.parentFile, "$fileName.$extension")
		target.outputStream().use { bitmap.compress(format, quality, it) }
		bitmap.recycle()
		if (target != file) file.delete()
		return target
	}
}
