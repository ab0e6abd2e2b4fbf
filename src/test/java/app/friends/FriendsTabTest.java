/*
 * Tests the friends tab with accounts that openFriendsTab makes for each test. It registers three
 * users over HTTP, adds the second as the first's contact and puts all three in a group titled
 * Team through ChatStubServer. It then signs the first user in through the UI and opens the tab.
 * Each test passes its own n so its phone numbers differ from the others'. Later steps alternate
 * AppDriver actions with SignInTest.waitFor because server data arrives asynchronously, and
 * progressShown finds the loading dialog by its lottie_view child.
 */
package app.friends;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import app.ixretro.presentation.ui.main.MainActivity;
import app.start.AppDriver;
import app.valtedex.android.R;
import stubserver.ChatStubServer;

import static app.entrance.SignInTest.dialogTexts;
import static app.entrance.SignInTest.registerOnServer;
import static app.entrance.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The friends tab from the app's start against the stand-in server: the signed-in user has one
 * friend and shares a group of three with a stranger; each test uses its own users.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class FriendsTabTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    /** Signs {@code me} in (phone 861380013800n) with friend {@code friend} and group "Team" with {@code other}. */
    private void openFriendsTab(int n, String me, String friend, String other) throws IOException {
        // n goes between fixed digits: n = 1 registers 8613800110, 8613800111 and 8613800112, and
        // sign-in types 13800110, the first number without the 86.
        app = new AppDriver().launch();
        registerOnServer("86138001" + n + "0", me, "abcd1234");
        registerOnServer("86138001" + n + "1", friend, "abcd1234");
        registerOnServer("86138001" + n + "2", other, "abcd1234");
        ChatStubServer.addContact(me, friend);
        // addContact links only me and friend, so other is in Team without being a friend.
        ChatStubServer.createGroup("Team", friend, me, other);
        app.tap("btn_login").type("cl_mobile_layout", "138001" + n + "0").type("cl_password_layout", "abcd1234").tap("btn_login");
        waitFor(app, () -> app.current() instanceof MainActivity);
        app.tap("friend_navigation");
        // The friend's name appearing shows that the synced list has loaded.
        waitFor(app, () -> app.texts().contains(friend));
    }

    @Test
    public void buddyListShowsGroupsAndFriendsAndSearchesThem() throws IOException {
        openFriendsTab(1, "ann11", "bob11", "cat11");
        assertEquals("buddyListFragment", app.destination());
        List<String> texts = app.texts();
        // The group's row carries its member count in brackets.
        assertTrue(texts.toString(), texts.containsAll(List.of("Groups", "Team(3)", "Friends", "bob11")));
        assertFalse("a stranger is no friend", texts.contains("cat11"));

        app.type("custom_search_bar", "bob");
        assertTrue(app.describe(), app.texts().contains("bob11"));
        // The search filters both sections, so the group drops out for bob.
        assertFalse(app.describe(), app.texts().contains("Team(3)"));
    }

    /** Whether the progress dialog (the one with the loading animation) is on screen. */
    private static boolean progressShown() {
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.lottie_view) != null);
    }

    @Test
    public void addFriendById() throws IOException {
        openFriendsTab(2, "ann12", "bob12", "cat12");
        app.tap("iv_add_user");
        assertTrue(app.texts().contains("My ID: ann12"));
        waitFor(app, () -> !progressShown());
        assertFalse("the progress goes once the friends are synced", progressShown());

        app.type("search_view", "ann12").tap("btn_search");
        // Searching for one's own ID gives a dialog, while the unknown ID below shows inline text.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("You cannot add yourself."));
        ShadowDialog.getLatestDialog().dismiss();
        app.type("search_view", "nobody12").tap("btn_search");
        assertTrue(app.describe(), app.texts().contains("No user found with this ID"));
        waitFor(app, () -> !progressShown());
        assertFalse("the progress goes once the search has answered", progressShown());

        app.type("search_view", "cat12").tap("btn_search");
        waitFor(app, () -> app.destination().equals("groupMemberFragment"));
        // The member page holds exactly the name and the add button.
        assertEquals(List.of("cat12", "Add to list"), app.texts());
        app.tap("cl_button");
        waitFor(app, () -> app.texts().contains("Say hello"));
        // Two backs return to the buddy list, which now lists the added user.
        app.back().back();
        assertEquals("buddyListFragment", app.destination());
        assertTrue(app.describe(), app.texts().containsAll(List.of("bob12", "cat12")));

        // The search runs after rotate, so its dialog comes from the recreated screen.
        app.tap("iv_add_user").rotate().type("search_view", "nobody12").tap("btn_search");
        assertTrue("the screen's alerts still show after turning the device", dialogTexts().contains("Invalid request."));
    }

    @Test
    public void blockAFriendPutsThemOnTheBlacklistAndUnblockTakesThemOff() throws IOException {
        openFriendsTab(3, "ann13", "bob13", "cat13");
        app.tapText("bob13");
        assertEquals(List.of("bob13", "Send message"), app.texts());
        app.tap("iv_setting").tap("sw_block");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Blocked users cannot send you messages."));
        app.tapText("OK");
        // waitFor covers the time the block takes to be applied.
        waitFor(app, () -> ((android.widget.Checkable) app.find("sw_block")).isChecked());

        app.tap("personal_navigation").tap("cl_block_list");
        waitFor(app, () -> app.texts().contains("bob13"));
        assertEquals("blacklistFragment", app.destination());
        // A blocked member's settings are those of the direct chat with them.
        app.tapText("bob13").tap("iv_setting");
        waitFor(app, () -> app.destination().equals("chatDetailSettingFragment"));
        app.tap("sw_block");
        // Switching the block off unblocks the friend; after the two backs the blacklist no longer
        // shows bob13.
        waitFor(app, () -> !((android.widget.Checkable) app.find("sw_block")).isChecked());
        app.back().back();
        assertEquals("blacklistFragment", app.destination());
        assertFalse(app.describe(), app.texts().contains("bob13"));
    }

    @Test
    public void groupDetailOpensItsMembersAndSettings() throws IOException {
        openFriendsTab(4, "ann14", "bob14", "cat14");
        app.tapText("Team(3)");
        // The member count 3 showing signals that the detail has loaded.
        waitFor(app, () -> app.texts().contains("3"));
        assertEquals("groupDetailFragment", app.destination());
        // The avatar list holds one child beyond the three members.
        assertEquals(3, ((ViewGroup) app.find("rv_member_avatar")).getChildCount() - 1);

        ((ViewGroup) app.find("rv_member_avatar")).getChildAt(0).performClick();
        // The click bypasses AppDriver, so settle lets the navigation finish.
        app.settle();
        assertEquals("groupMemberListFragment", app.destination());
        assertTrue(app.describe(), app.texts().containsAll(List.of("ann14", "bob14", "cat14")));
        app.type("custom_search_bar", "cat");
        assertFalse(app.describe(), app.texts().contains("bob14"));
        app.tapText("cat14");
        waitFor(app, () -> app.destination().equals("groupMemberFragment"));
        assertEquals(List.of("cat14", "Add to list"), app.texts());

        // Two backs reach the group detail again, whose end icon opens the settings.
        app.back().back().tap("iv_end_icon");
        assertEquals("groupSettingFragment", app.destination());
        assertTrue(app.texts().containsAll(List.of("Report", "Delete chat history", "Delete and leave")));
    }
}
