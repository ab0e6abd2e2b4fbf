/*
 * Fragment-scoped Hilt entry point; ChatFriendAndGroupCheckMoreFragmentBase casts its generated
 * component to this type to inject ChatFriendAndGroupCheckMoreFragment.
 */
package app.ixretro.di.chatlist;

import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ChatFriendAndGroupCheckMoreComponent {
  void inject(ChatFriendAndGroupCheckMoreFragment fragment);
}
