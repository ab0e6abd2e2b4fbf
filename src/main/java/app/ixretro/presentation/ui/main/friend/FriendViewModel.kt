/*
 * An empty ViewModel with no fields, state or methods of its own.
 */
package app.ixretro.presentation.ui.main.friend

import androidx.lifecycle.ViewModel

class FriendViewModel : ViewModel()
