/*
 * Fragment-scoped Hilt entry point; ChatPageFragmentBase casts its generated component to it to
 * inject ChatPageFragment.
 */
package app.ixretro.di.chatlist;

import app.ixretro.presentation.ui.chat.chatlist.ChatPageFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ChatPageComponent {
  void inject(ChatPageFragment fragment);
}
