package app.messenger.client.ui.chat.conversation

import android.content.DialogInterface

/**
 * A stateless shared listener that closes the dialog whichever button was pressed.
 */
object DismissClickListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}
