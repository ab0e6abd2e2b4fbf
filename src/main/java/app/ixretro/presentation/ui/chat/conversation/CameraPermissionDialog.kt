/*
 * Fills an AlertDialog builder with the camera-access message and one confirm button that just
 * dismisses the dialog, and is used as a builder function.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.appcompat.app.AlertDialog
import app.valtedex.android.R

internal object CameraPermissionDialog : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        builder.setMessage(R.string.please_allow_access_camera)
        builder.setPositiveButton(
            R.string.sure,
            DismissClickListener
        )
    }
}
