/*
 * Fragment-scoped Hilt entry point that ChatHistoryCheckMoreFragmentBase casts its generated
 * component to when injecting ChatHistoryCheckMoreFragment.
 */
package app.ixretro.di.chatlist;

import app.ixretro.presentation.ui.chat.chatlist.ChatHistoryCheckMoreFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ChatHistoryCheckMoreComponent {
  void inject(ChatHistoryCheckMoreFragment fragment);
}
