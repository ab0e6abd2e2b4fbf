/*
 * Assisted factory that ignores the SavedStateHandle and returns a new dependency-free
 * FriendViewModel on every create call.
 */
package app.ixretro.di.friend;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.main.friend.FriendViewModel;

public final class FriendViewModelFactory implements ViewModelAssistedFactory<FriendViewModel> {
    @Override
    public FriendViewModel create(SavedStateHandle stateHandle) {
        return new FriendViewModel();
    }
}
