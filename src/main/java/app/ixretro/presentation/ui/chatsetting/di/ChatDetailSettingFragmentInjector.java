/*
 * Fragment-component entry point; BaseChatDetailSettingFragment casts its generated component to
 * this type and calls injectChatDetailSettingFragment on itself.
 */
package app.ixretro.presentation.ui.chatsetting.di;

import app.ixretro.presentation.ui.chatsetting.ChatDetailSettingFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ChatDetailSettingFragmentInjector {
  void injectChatDetailSettingFragment(final ChatDetailSettingFragment chatDetailSettingFragment);

}
