/*
 * Fragment-component entry point whose single method lets the component fill the injected members
 * of a FriendSettingFragment.
 */
package app.ixretro.di.friend.friendsetting;

import app.ixretro.presentation.ui.main.friend.friendsetting.FriendSettingFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface FriendSettingFragmentInjector {
    void injectFriendSettingFragment(FriendSettingFragment fragment);
}
