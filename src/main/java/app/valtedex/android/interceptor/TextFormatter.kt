package app.valtedex.android.interceptor

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.text.Normalizer

/**
 * Text helpers for names and titles shown in lists.
 */
object TextFormatter {

    private const val DEFAULT_MAX_LENGTH = 12
    private const val ELLIPSIS = "..."
    private val COMBINING_MARKS = "\\p{Mn}+".toRegex()

    /**
     * [text] cut to [maxLength] characters, with "..." appended when it was cut and
     * [isAppendEllipsis] is true.
     */
    fun truncate(text: String, maxLength: Int = DEFAULT_MAX_LENGTH, isAppendEllipsis: Boolean = true): String {
        if (text.length <= maxLength) return text
        val cut = text.take(maxLength)
        return if (isAppendEllipsis) cut + ELLIPSIS else cut
    }

    /**
     * [text] without its accents (diacritical marks), e.g. "Émile" becomes "Emile".
     */
    fun removeAccents(text: String): String {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replace(COMBINING_MARKS, "")
    }

    /**
     * The letter a name is indexed under: its first character without accents, upper-cased;
     * '#' for an empty name.
     */
    fun firstLetterOf(name: String): Char {
        return removeAccents(name).firstOrNull()?.uppercaseChar() ?: '#'
    }

    /**
     * The [texts] one after another, each in the color at the same index of [colors].
     */
    fun highlight(texts: List<CharSequence>, colors: List<Int>): CharSequence {
        val builder = SpannableStringBuilder()
        texts.forEachIndexed { index, text ->
            val start = builder.length
            builder.append(text)
            builder.setSpan(ForegroundColorSpan(colors[index]), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
