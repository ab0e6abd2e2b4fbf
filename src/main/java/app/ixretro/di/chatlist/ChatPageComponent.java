package app.ixretro.di.chatlist;

import app.ixretro.presentation.ui.chat.chatlist.ChatPageFragment;

/**
 * Injection target for ChatPageFragment, reached by casting its component.
 */
public interface ChatPageComponent {
  void inject(ChatPageFragment fragment);
}
