/*
 * Prepares an image file on the IO dispatcher, then runs it through caller-supplied constraints in
 * insertion order, each transforming the current file until its own check passes. Each
 * constraint's output feeds the next, and the last file is returned; constraints keep their
 * progress as instance state between calls.
 */
package app.compress

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Compressor {
	suspend fun compress(
		context: Context,
		file: File,
		block: Constraints.() -> Unit
	): File {
		return withContext(Dispatchers.IO) {
			var mFile = ImageHelper.prepare(context, file)
			val constraints = Constraints().apply(block)
			// Apply each constraint repeatedly until it is satisfied
			constraints.constraints.forEach { constraint ->
				while (!constraint.isSatisfied(mFile)) {
					mFile = constraint.transform(mFile)
				}
			}
			mFile
		}
	}

	class Constraints internal constructor() {
		internal val constraints: MutableList<Constraint> = mutableListOf()

		fun addConstraints(constraints: List<Constraint>) {
			this.constraints.addAll(constraints)
		}
	}

	interface Constraint {
		fun isSatisfied(file: File): Boolean

		fun transform(file: File): File
	}

	class SizeConstraint(
		private val maxBytes: Long,
		private val stepSize: Int = 10,
		private val minQuality: Int = 10
	) : Constraint {
		private var quality: Int = 100

		override fun isSatisfied(file: File): Boolean {
			return file.length() <= maxBytes || quality == minQuality
		}

		override fun transform(file: File): File {
			// Clamping lands exactly on minQuality, which lets isSatisfied end the loop; with the
			// defaults quality goes 100, 90, down to 10, so there are at most nine transforms.
			quality = (quality - stepSize).coerceAtLeast(minQuality)
			return ImageHelper.compress(
				file = file,
				fileName = ImageHelper.fileName(file),
				quality = quality
			)
		}
	}

	class FormatConstraint(
		private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
	) : Constraint {
		private var compressed = false

		override fun isSatisfied(file: File): Boolean {
			// The flag forces at least one transform even when the file already has the target
			// format.
			return compressed && ImageHelper.format(file) == format
		}

		override fun transform(file: File): File {
			compressed = true
			return ImageHelper.compress(
				file = file,
				fileName = ImageHelper.fileName(file),
				format = format
			)
		}
	}
}
