package app.ixretro.di.chatlist;

import app.ixretro.presentation.ui.chat.chatlist.ChatHistoryCheckMoreFragment;

/**
 * Injection target for ChatHistoryCheckMoreFragment, reached by casting its component.
 */
public interface ChatHistoryCheckMoreComponent {
  void inject(ChatHistoryCheckMoreFragment fragment);
}
