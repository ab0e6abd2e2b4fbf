package app.valtedex.android.validation.input.style

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * How a field shows a passed check: an icon in [iconColorRes] and [message] in
 * [messageTextColorRes], shown when [isVisible].
 */
data class ValidationSuccessStyle(
    val isVisible: Boolean = true,
    @DrawableRes val iconRes: Int,
    @ColorRes val iconColorRes: Int,
    val message: String,
    @ColorRes val messageTextColorRes: Int
)
