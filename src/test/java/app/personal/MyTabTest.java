/*
 * Each test registers a fresh user under its own phone number and opens the Me tab through
 * signInToMyTab. It then taps by view id and checks destination names, visible texts, dialog
 * texts, intents sent to other apps, or what ChatStubServer now holds. Both photo flows share
 * pickPhotoFromTheAlbum: it answers the source dialog, gives the app a picture through AppDriver,
 * and waits for the confirmation.
 */
package app.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Checkable;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.entrance.SignInTest;
import app.ixretro.presentation.ui.entrance.EntranceActivity;
import app.ixretro.presentation.ui.main.MainActivity;
import app.start.AppDriver;
import stubserver.ChatStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The "Me" tab from the app's start, signed in on the stand-in server: the user's card, share and
 * about, notification switches, the avatar, the nickname, the password (old one or SMS code), log
 * out and delete account.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private AppDriver app;

    @After
    public void closeApp() {
        // The app field is null when launch never ran; otherwise close tears the activities and
        // the service down before the next test.
        if (app != null) app.close();
    }

    /** Registers the user on the server, signs in through the entrance and opens the Me tab. */
    private void signInToMyTab(String phone, String username) throws Exception {
        app = new AppDriver().launch();
        // The server is given the number with "86" in front, while sign-in takes it without, for
        // example 8613800138021 and 13800138021.
        SignInTest.registerOnServer("86" + phone, username, "abcd1234");
        SignInTest.signIn(app, phone, "abcd1234");
        app.tap("personal_navigation");
        // Fails at once if the tab did not open, before any step of the test runs.
        assertEquals("personalFragment", app.destination());
    }

    @Test
    public void myTabShowsTheUserAndSharesTheInvitation() throws Exception {
        signInToMyTab("13800138021", "carol021");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("carol021", "ID: carol021", "Version 1.1.0")));

        app.tap("cl_share");
        // settle appends intents for other apps in the order they start, so the last one is the
        // chooser sent by the share tap.
        Intent chooser = app.leftApp.get(app.leftApp.size() - 1);
        // The chooser carries the share intent itself under EXTRA_INTENT, and that intent holds
        // the invitation text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Add me as a friend: carol021", share.getStringExtra(Intent.EXTRA_TEXT));

        app.tap("cl_about").tap("cl_terms_of_service_layout");
        assertEquals("webViewFragment", app.destination());
    }

    @Test
    public void notificationSwitchIsKeptOnTheServer() throws Exception {
        signInToMyTab("13800138025", "gina025");
        app.tap("cl_notify");
        // A new user starts with sound on.
        assertTrue(((Checkable) app.find("sw_notify_voice")).isChecked());
        // Turning the sound off, leaving and reopening rebuilds the screen, which must then show
        // the new state.
        app.tap("sw_notify_voice").back().tap("cl_notify");
        assertFalse("sound off, as the server now holds it", ((Checkable) app.find("sw_notify_voice")).isChecked());
    }

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        signInToMyTab("13800138027", "ivy027");
        app.tap("ll_content").tap("iv_avatar");
        pickPhotoFromTheAlbum();
        // The avatar loads asynchronously, so the test waits until the view holds a decoded
        // bitmap.
        SignInTest.waitFor(app, () -> app.find("iv_avatar") instanceof android.widget.ImageView
                && ((android.widget.ImageView) app.find("iv_avatar")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue("the avatar is loaded from the server through the app's Glide module",
                ((android.widget.ImageView) app.find("iv_avatar")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        app.tap("iv_avatar");
        assertEquals("with an avatar, a tap shows it full screen", "previewPhotoFragment", app.destination());
        // The preview's upload button goes through the same dialog and upload a second time.
        app.tap("iv_upload_photo");
        pickPhotoFromTheAlbum();
    }

    /** Chooses the album in the camera-or-album dialog, which hands back a photo; the upload is confirmed. */
    private void pickPhotoFromTheAlbum() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Lets the item click run, so the album request lands in leftApp before it is answered.
        app.settle();
        // answerPhotoRequest replies to the newest picture request with an 8x8 PNG and returns
        // that request.
        assertEquals(Intent.ACTION_GET_CONTENT, app.answerPhotoRequest().getAction());
        SignInTest.waitFor(app, () -> SignInTest.dialogTexts().contains("Profile photo set"));
        assertTrue(app.describe(), SignInTest.dialogTexts().contains("Profile photo set"));
        // Dismissing is needed because dialogTexts reads the latest dialog while it is shown, so
        // an old dialog would satisfy the next wait.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void editedNicknameReachesTheServerAndTheScreen() throws Exception {
        signInToMyTab("13800138022", "dave022");
        app.tap("ll_content").tap("cl_nickname_layout");
        assertEquals("profileModifyNicknameFragment", app.destination());

        // type on a layout fills the edit field inside it.
        app.type("cl_nickname_layout", "");
        assertFalse("an empty nickname keeps Done disabled", app.find("btn_nickname_finish").isEnabled());

        app.type("cl_nickname_layout", "Dave D").tap("btn_nickname_finish");
        SignInTest.waitFor(app, () -> "profileFragment".equals(app.destination()));
        assertTrue(app.describe(), app.texts().contains("Dave D"));
        // The server holds the new nickname too, and the Me tab shows it after Back.
        assertEquals("Dave D", ChatStubServer.nickname("dave022"));
        app.back();
        assertTrue(app.describe(), app.texts().contains("Dave D"));
    }

    @Test
    public void changedPasswordSignsInAfterLogOut() throws Exception {
        signInToMyTab("13800138023", "erin023");
        app.tap("cl_account").tap("constraintLayout3");
        assertEquals("changePasswordFragment", app.destination());

        // Here only the mismatched confirmation disables Done; the wrong old password is left for
        // the server to reject.
        app.type("et_old_password", "wrong999").type("et_new_password", "newpass88").type("et_confirm_password", "newpass89");
        assertFalse("mismatched new passwords keep Done disabled", app.find("btn_complete").isEnabled());
        app.type("et_confirm_password", "newpass88").tap("btn_complete");
        SignInTest.waitFor(app, () -> !SignInTest.dialogTexts().isEmpty());
        assertEquals("Wrong old password.", SignInTest.dialogTexts().get(0));
        // Dismissed so that the next wait sees only the dialog from the second attempt.
        ShadowDialog.getLatestDialog().dismiss();

        // The new-password fields keep their earlier values, so only the old password changes.
        app.type("et_old_password", "abcd1234").tap("btn_complete");
        SignInTest.waitFor(app, () -> !SignInTest.dialogTexts().isEmpty());
        // Confirming the success dialog returns to the account screen.
        app.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("accountSafeFragment", app.destination());

        app.tap("btn_logout");
        app.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        SignInTest.waitFor(app, () -> app.current() instanceof EntranceActivity);
        assertEquals("entranceFragment", app.destination());
        // Signing in with the new password shows that the server accepted it.
        SignInTest.signIn(app, "13800138023", "newpass88");
        assertTrue(app.describe(), app.current() instanceof MainActivity);
    }

    @Test
    public void forgottenOldPasswordIsResetWithTheSmsCode() throws Exception {
        signInToMyTab("13800138026", "hank026");
        app.tap("cl_account").tap("constraintLayout3").tap("tv_forget_password");
        // Confirming the prompt opens the code check.
        app.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("changePasswordValidationFragment", app.destination());

        app.type("et_verification_code", "000000").tap("btn_send");
        // The refusal leaves an error dialog, which is dismissed before the right code is sent.
        assertEquals("a wrong code is refused", "changePasswordValidationFragment", app.destination());
        ShadowDialog.getLatestDialog().dismiss();
        // The code is read from the server under the number with the "86" prefix.
        app.type("et_verification_code", ChatStubServer.smsCode("8613800138026")).tap("btn_send");
        app.type("et_new_password", "reset2024").type("et_confirm_password", "reset2024").tap("btn_complete");
        app.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After the reset the app lands on login instead of staying signed in.
        assertEquals("loginFragment", app.destination());

        app.type("cl_mobile_layout", "13800138026").type("cl_password_layout", "reset2024").tap("btn_login");
        SignInTest.waitFor(app, () -> app.current() instanceof MainActivity);
        assertTrue(app.describe(), app.current() instanceof MainActivity);
    }

    @Test
    public void deletedAccountLeavesTheServerAndReturnsToTheEntrance() throws Exception {
        signInToMyTab("13800138024", "fred024");
        app.tap("cl_account").tap("btn_delete_account");
        app.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        SignInTest.waitFor(app, () -> app.current() instanceof EntranceActivity);
        assertEquals("entranceFragment", app.destination());
        // nickname returns null once the user no longer exists on the server.
        assertNull(ChatStubServer.nickname("fred024"));
    }
}
