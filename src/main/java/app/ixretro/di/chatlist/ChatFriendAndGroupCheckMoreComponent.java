package app.ixretro.di.chatlist;

import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment;

/**
 * Injection target for ChatFriendAndGroupCheckMoreFragment, reached by casting its component.
 */
public interface ChatFriendAndGroupCheckMoreComponent {
  void inject(ChatFriendAndGroupCheckMoreFragment fragment);
}
