/*
 * Fragment-component entry point whose single method lets the component fill the injected members
 * of an AddFriendFragment.
 */
package app.dialog;

import app.ixretro.presentation.ui.main.friend.addfriend.AddFriendFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface AddFriendFragmentInjector {
    void injectAddFriendFragment(AddFriendFragment fragment);
}
