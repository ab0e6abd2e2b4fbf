/*
 * Hilt fragment-component entry point; BaseConversationSearchFragment casts its generated
 * component to this type and calls its one method to inject ConversationSearchFragment.
 */
package app.ixretro.presentation.ui.chat.conversation.search.di;

import app.ixretro.presentation.ui.chat.conversation.search.ConversationSearchFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ConversationSearchFragmentInjector {
  void injectConversationSearchFragment(final ConversationSearchFragment conversationSearchFragment);

}
