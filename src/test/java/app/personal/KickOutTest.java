package app.personal;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.entrance.SignInTest;
import app.ixretro.presentation.ui.entrance.EntranceActivity;
import app.ixretro.presentation.ui.main.MainActivity;
import app.start.AppDriver;
import stubserver.ChatStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A request the server rejects as not signed in (401 jwt_invalid) ends the session: the entrance
 * opens at login with the kicked-out dialog. Here the operator ends the user's sign-ins while the
 * main screen is open; the My tab's request is rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class KickOutTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void rejectedTokenOpensLoginWithTheKickedOutDialog() throws Exception {
        app = new AppDriver().launch();
        SignInTest.registerOnServer("8613800138043", "dave043", "abcd1234");
        SignInTest.signIn(app, "13800138043", "abcd1234");
        ChatStubServer.endSessions("dave043");

        app.tap("personal_navigation");
        SignInTest.waitFor(app, () -> app.current() instanceof EntranceActivity);

        assertEquals(app.describe(), "loginFragment", app.destination());
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null) shown.add(message.getText().toString());
        }
        assertEquals(List.of("You were signed out of PelbeBex. Please sign in again."), shown);
    }

    /** A token with an hour or less left is refreshed before a request is sent; the user stays signed in. */
    @Test
    public void tokenNearItsExpiryIsRefreshedAndTheUserStaysSignedIn() throws Exception {
        ChatStubServer.setAccessTokenSeconds(1800);
        try {
            app = new AppDriver().launch();
            SignInTest.registerOnServer("8613800138170", "dave170", "abcd1234");
            SignInTest.signIn(app, "13800138170", "abcd1234");
            app.tap("personal_navigation");
            SignInTest.waitFor(app, () -> app.texts().contains("dave170"));
        } finally {
            ChatStubServer.setAccessTokenSeconds(ChatStubServer.ACCESS_TOKEN_SECONDS);
        }
        assertTrue(app.describe(), app.current() instanceof MainActivity);
        assertEquals(app.describe(), "personalFragment", app.destination());
    }
}
