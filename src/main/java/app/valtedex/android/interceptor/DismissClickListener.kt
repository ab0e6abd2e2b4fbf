/*
 * A shared dialog button listener that only closes the dialog it belongs to.
 */
package app.valtedex.android.interceptor

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
