package app.ixretro.presentation.ui.chat.conversation.search.di;

/**
 * The object that d() returns in BaseConversationSearchFragment must implement this, or inject()
 * throws ClassCastException.
 */
public interface ConversationSearchFragmentInjector {
  void injectConversationSearchFragment(final ConversationSearchFragment conversationSearchFragment);

}
