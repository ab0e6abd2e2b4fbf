package app.ixretro.presentation.ui.chatsetting.di;

/**
 * The object that d() returns in BaseChatDetailSettingFragment must implement this, or inject()
 * throws ClassCastException.
 */
public interface ChatDetailSettingFragmentInjector {
  void injectChatDetailSettingFragment(final ChatDetailSettingFragment chatDetailSettingFragment);

}
