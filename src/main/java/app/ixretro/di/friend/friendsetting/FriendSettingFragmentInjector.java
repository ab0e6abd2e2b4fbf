package app.ixretro.di.friend.friendsetting;

import app.ixretro.presentation.ui.main.friend.friendsetting.FriendSettingFragment;

/**
 * The object from generatedComponent() must implement this, or the cast in
 * HiltFriendSettingFragment fails.
 */
public interface FriendSettingFragmentInjector {
    void injectFriendSettingFragment(FriendSettingFragment fragment);
}
