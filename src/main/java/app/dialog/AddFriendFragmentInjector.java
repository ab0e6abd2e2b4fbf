package app.dialog;

import app.ixretro.presentation.ui.main.friend.addfriend.AddFriendFragment;

public interface AddFriendFragmentInjector {
    /**
     * The object from generatedComponent() must implement this, or the cast in
     * HiltAddFriendFragment fails.
     */
    void injectAddFriendFragment(AddFriendFragment fragment);
}
