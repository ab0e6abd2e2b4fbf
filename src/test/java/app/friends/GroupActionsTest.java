/*
 * Checks group flows end to end. signInWithGroup launches AppDriver, puts three users, one contact
 * and one or more shared groups on ChatStubServer, and signs in; openGroupSettings then walks from
 * the friends tab to a group's settings. Each test taps by view id or visible text and checks
 * destination names, visible texts or what ChatStubServer recorded. Only signInWithGroup sets the
 * app field, so each test calls it first.
 */
package app.friends;

import android.graphics.Bitmap;
import android.view.View;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import app.start.AppDriver;
import stubserver.ChatStubServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static app.entrance.SignInTest.registerOnServer;
import static app.entrance.SignInTest.signIn;
import static app.entrance.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A group's actions from the app's start against the stand-in server: leave it, report it, the
 * avatar preview, and the overview opened from the group chat with its mute switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class GroupActionsTest {
    private AppDriver app;

    @After
    public void closeApp() {
        // The app field is still null when a test fails before signInWithGroup launches the app.
        if (app != null) app.close();
    }

    /** Signs {@code me} in (phone 86138001384n0) with friend {@code friend} (who has an avatar), sharing group {@code title} (and {@code more}) with {@code other}. */
    private String signInWithGroup(int n, String me, String friend, String other, String title, String... more) throws IOException {
        // Launching first also starts ChatStubServer, which the registrations below need.
        app = new AppDriver().launch();
        // Including n keeps each test's accounts apart: n = 1 registers 8613800138410,
        // 8613800138411 and 8613800138412.
        registerOnServer("86138001384" + n + "0", me, "abcd1234");
        registerOnServer("86138001384" + n + "1", friend, "abcd1234");
        registerOnServer("86138001384" + n + "2", other, "abcd1234");
        // Only the friend becomes a contact, so the friend is listed on the buddy list (the first
        // test checks sam41).
        ChatStubServer.addContact(me, friend);
        // All three users are members, and the tests look for the group as its title followed by
        // "(3)". The returned id is what the report test looks for in the server's report.
        String group = ChatStubServer.createGroup(title, friend, me, other);
        // The extra groups have the same members, and their ids are dropped. The first test uses
        // "Duo" to see that leaving one group keeps the other.
        for (String next : more) ChatStubServer.createGroup(next, friend, me, other);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Only the friend gets an avatar, an 8x8 PNG. The group has none, which the avatar test
        // relies on.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ChatStubServer.setAvatar(friend, png.toByteArray());
        // Sign-in takes the number without the leading "86", for example 13800138410 for n = 1.
        signIn(app, "138001384" + n + "0", "abcd1234");
        waitFor(app, () -> app.texts().contains(title + "(3)"));
        return group;
    }

    /**
     * Waits until the group's screen shows "3" before tapping iv_end_icon. That tap leads to
     * groupSettingFragment, which the first test checks after Cancel.
     */
    private void openGroupSettings(String title) {
        app.tap("friend_navigation");
        waitFor(app, () -> app.texts().contains(title + "(3)"));
        app.tapText(title + "(3)");
        waitFor(app, () -> app.texts().contains("3"));
        app.tap("iv_end_icon");
    }

    @Test
    public void deleteAndLeaveTakesTheGroupOffTheLists() throws IOException {
        signInWithGroup(1, "rita41", "sam41", "tom41", "Crew", "Duo");
        openGroupSettings("Crew");
        app.tapText("Delete and leave");
        app.tapDialogButton(BUTTON_NEGATIVE);
        assertEquals("Cancel keeps the group", "groupSettingFragment", app.destination());

        app.tapText("Delete and leave");
        app.tapDialogButton(BUTTON_POSITIVE);
        // The wait covers both the return to the buddy list and the group's removal from it.
        waitFor(app, () -> app.destination().equals("buddyListFragment") && !app.texts().contains("Crew(3)"));
        assertTrue(app.describe(), app.texts().containsAll(List.of("sam41", "Duo(3)")) && !app.texts().contains("Crew(3)"));
        // If leaving had pushed a second buddy list, Back would land on that list instead of the
        // chat list.
        app.back();
        assertEquals("Back leaves the tab: one buddy list, not two", "chatFragment", app.destination());
        app.tap("friend_navigation");

        // The overview opened from the group's chat in the friends tab leaves to the buddy list too.
        app.tapText("Duo(3)");
        waitFor(app, () -> app.texts().contains("3"));
        // Goes from the group screen to its chat, then to that chat's options, then to leave.
        app.tap("cl_send_message_button").tap("btn_options").tap("tv_delete_and_leave");
        app.tapDialogButton(BUTTON_POSITIVE);
        waitFor(app, () -> app.destination().equals("buddyListFragment") && !app.texts().contains("Duo(3)"));
        assertEquals("buddyListFragment", app.destination());
        assertFalse(app.describe(), app.texts().contains("Duo(3)"));
        app.back();
        assertEquals("one buddy list after leaving from the overview too", "chatFragment", app.destination());
        assertFalse(app.describe(), app.texts().contains("Crew(3)") || app.texts().contains("Duo(3)"));
    }

    @Test
    public void reportAGroupSendsTheChosenReason() throws IOException {
        String group = signInWithGroup(2, "rita42", "sam42", "tom42", "Band");
        openGroupSettings("Band");
        app.tap("tv_report");
        assertEquals("reportFragment", app.destination());
        // rb_3 picks the reason sent as "3", and btn_agree submits it.
        app.tap("rb_3").tap("btn_agree");
        waitFor(app, () -> app.destination().equals("groupSettingFragment"));
        assertEquals("groupSettingFragment", app.destination());
        // The newest report is the last one in the list. It must name the group id and carry the
        // reason in JSON form.
        String report = ChatStubServer.reports().get(ChatStubServer.reports().size() - 1);
        assertTrue(report, report.contains(group) && report.contains("\"reason\":\"3\""));
    }

    @Test
    public void tappingAnAvatarShowsItFullScreen() throws IOException {
        signInWithGroup(3, "rita43", "sam43", "tom43", "Club");
        openGroupSettings("Club");
        // Back goes from the settings to groupDetailFragment. Because the group has no avatar,
        // tapping it leaves the screen unchanged.
        app.back().tap("iv_avatar");
        assertEquals("a group without an avatar shows no preview", "groupDetailFragment", app.destination());

        app.back();
        // The friend has an avatar, so the photo on the member page opens the preview.
        app.tapText("sam43");
        waitFor(app, () -> app.destination().equals("groupMemberFragment"));
        app.tap("iv_photo");
        assertEquals("previewPhotoFragment", app.destination());
        assertTrue(app.find("iv_photo").isShown());
    }

    @Test
    public void muteFromTheGroupOverviewShowsOnTheChatList() throws IOException {
        signInWithGroup(4, "rita44", "sam44", "tom44", "Gang");
        app.tapText("Gang(3)");
        waitFor(app, () -> app.destination().equals("conversationFragment"));
        app.tap("btn_options");
        waitFor(app, () -> app.destination().equals("groupDetailEmbeddedSettingFragment"));
        assertTrue(app.describe(), app.texts().containsAll(List.of("Gang", "3")));
        // The test waits for the switch to show as checked. Two presses of Back then return to the
        // chat list, where the muted group's row shows iv_mute.
        app.tap("sw_notify");
        waitFor(app, () -> ((android.widget.Checkable) app.find("sw_notify")).isChecked());
        app.back().back();
        waitFor(app, () -> app.destination().equals("chatFragment"));
        // find returns the first view with the id iv_mute. With only one group, that is Gang's
        // row.
        assertEquals(View.VISIBLE, app.find("iv_mute").getVisibility());
    }
}
