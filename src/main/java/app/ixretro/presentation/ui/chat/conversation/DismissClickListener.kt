/*
 * Stateless dialog button listener that closes the dialog, whichever button index is passed.
 */
package app.ixretro.presentation.ui.chat.conversation

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
