/*
 * Gathers the per-screen injection interfaces into a single abstract supertype, so one concrete
 * subclass can serve the chat, entrance and sign-up, verification, group, friend and main-tab
 * fragments, as well as the stock entry point and the view interaction delegate. The class
 * declares no members and has an empty body. Every abstract method of the listed interfaces passes
 * down to the first concrete subclass, which must implement them all. Where two interfaces declare
 * the same signature, one implementation satisfies both. Adding an interface here therefore adds
 * its methods to that subclass's obligations, and removing one drops them.
 */
package app.ixretro.di;

import app.client.main.feature.chat.conversation.ConversationFragmentInjector;
import app.ixretro.presentation.ui.chat.conversation.search.di.ConversationSearchFragmentInjector;
import app.ixretro.di.adddirectgroup.AddDirectGroupComponent;
import app.ixretro.di.chatlist.ChatFriendAndGroupCheckMoreComponent;
import app.ixretro.di.chatlist.ChatHistoryCheckMoreComponent;
import app.ixretro.di.chatlist.ChatPageComponent;
import app.ixretro.presentation.ui.chat.report.di.ReportFragmentInjector;
import app.ixretro.presentation.ui.chatsetting.di.ChatDetailSettingFragmentInjector;
import app.client.main.feature.entrance.EntranceFragmentInjector;
import app.client.main.feature.entrance.country.CountryFragmentInjector;
import app.client.main.feature.entrance.login.LoginFragmentInjector;
import app.client.main.feature.entrance.password.PasswordFragmentInjector;
import app.client.main.feature.entrance.signup.SignUpFormFragmentInjector;
import app.client.main.feature.entrance.signup.SignUpFragmentInjector;
import app.client.main.feature.entrance.verify.VerifyCodeFragmentInjector;
import app.client.main.feature.entrance.verify.VerifyFragmentInjector;
import app.client.main.feature.entrance.verify.VerifyPhoneFragmentInjector;
import app.client.main.feature.entrance.verify.VerifyResultFragmentInjector;
import app.valtedex.android.interceptor.ViewInteractionDelegate;
import app.dialog.AddFriendFragmentInjector;
import app.ixretro.di.friend.friendsetting.FriendSettingFragmentInjector;
import app.ixretro.main.detail.hilt.GroupDetailEmbeddedSettingInjector;
import app.ixretro.main.detail.hilt.GroupDetailInjector;
import app.ixretro.main.detail.hilt.GroupMemberListInjector;
import app.ixretro.main.detail.hilt.GroupSettingInjector;
import app.ixretro.di.member.groupmemberpage.GroupMemberPageFragmentInjector;
import app.stock.di.StockFragmentEntryPoint;
import app.client.main.feature.main.tab.TabFragmentInjector;
import app.client.main.feature.main.tab.account.AccountEditFragmentInjector;
import app.client.main.feature.main.tab.account.AccountFragmentInjector;
import app.client.main.feature.main.tab.contacts.ContactsFragmentInjector;
import app.client.main.feature.main.tab.conversations.ConversationListFragmentInjector;
import app.client.main.feature.main.tab.conversations.item.ConversationItemFragmentInjector;
import app.client.main.feature.main.tab.conversations.item.ConversationPreviewFragmentInjector;
import app.client.main.feature.main.tab.discover.DiscoverFragmentInjector;
import app.client.main.feature.main.tab.profile.ProfileFragmentInjector;
import app.client.main.feature.main.tab.settings.SettingsFragmentInjector;
import app.client.main.feature.overlay.OverlayFragmentInjector;

/**
 * Because the class is abstract, it compiles without implementing any inherited method; errors for
 * missing methods appear only in concrete subclasses. The interfaces are grouped by feature area:
 * chat first, then entrance and verification, then group and friend screens, then main tab
 * screens. This order has no effect on behavior, because Java matches interface methods by
 * signature, not by declaration order. If two of these interfaces declare the same method with
 * incompatible return types, or supply conflicting default methods, this declaration itself fails
 * to compile.
 */
public abstract class BaseScreenComponent implements OverlayFragmentInjector, AddDirectGroupComponent, ChatFriendAndGroupCheckMoreComponent, ChatHistoryCheckMoreComponent, ChatPageComponent, ConversationFragmentInjector, ConversationSearchFragmentInjector, ReportFragmentInjector, ChatDetailSettingFragmentInjector, EntranceFragmentInjector, LoginFragmentInjector, SignUpFragmentInjector, SignUpFormFragmentInjector, PasswordFragmentInjector, CountryFragmentInjector, VerifyFragmentInjector, VerifyCodeFragmentInjector, VerifyPhoneFragmentInjector, VerifyResultFragmentInjector, ViewInteractionDelegate, GroupDetailEmbeddedSettingInjector, GroupDetailInjector, GroupMemberListInjector, GroupSettingInjector, AddFriendFragmentInjector, FriendSettingFragmentInjector, GroupMemberPageFragmentInjector, TabFragmentInjector, ContactsFragmentInjector, ConversationListFragmentInjector, ConversationItemFragmentInjector, ConversationPreviewFragmentInjector, DiscoverFragmentInjector, ProfileFragmentInjector, SettingsFragmentInjector, AccountFragmentInjector, AccountEditFragmentInjector, StockFragmentEntryPoint, k.a.b.b.c, k.a.b.c.c.a.b, k.a.b.c.d.h_2.c, k.a.c.a {

}
