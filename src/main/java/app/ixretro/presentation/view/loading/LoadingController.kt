/*
 * Shows and hides a single progress dialog over activity; the dialog is built on first use by
 * either show or hide.
 */
package app.ixretro.presentation.view.loading

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import app.valtedex.android.databinding.WidgetProgressDialogBinding

/**
 * Shows the progress dialog (widget_progress_dialog) over [activity] and hides it again.
 */
class LoadingController(private val activity: Activity) {

    private val dialog: Dialog by lazy {
        val binding = WidgetProgressDialogBinding.inflate(activity.layoutInflater)
        Dialog(activity).apply {
            setContentView(binding.root)
            // Back presses and outside taps cannot close it; only hide does.
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun show() {
        // Repeated show calls do nothing while the dialog is showing, and hide does nothing while
        // it is not.
        if (!dialog.isShowing) dialog.show()
    }

    fun hide() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
