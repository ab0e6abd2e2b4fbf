package app.personal;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ixretro.presentation.ui.entrance.EntranceActivity;
import app.ixretro.presentation.ui.main.personal.notify.NotifyFragment;
import app.start.AppDriver;
import stubserver.ChatStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A screen whose request the server rejects as not signed in (401 jwt_invalid) ends the session:
 * the entrance opens at login with the kicked-out dialog. The notification settings screen asks
 * for the signed-in user without any session here (hosted in the entrance activity until the
 * main activity is in the build).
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
        ChatStubServer.start(Integer.getInteger("stub.server.port", 18321));
        app = new AppDriver().launch(new Intent(RuntimeEnvironment.getApplication(), EntranceActivity.class));
        EntranceActivity host = (EntranceActivity) app.current();

        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NotifyFragment())
                .commitNow();
        // The request runs on a background thread; give it time to come back.
        for (int i = 0; i < 20 && app.current() == host; i++) app.settle();

        assertTrue(app.describe(), app.current() != host && app.current() instanceof EntranceActivity);
        assertEquals("loginFragment", app.destination());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no kicked-out dialog", dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("You were signed out of PelbeBex. Please sign in again.", message.getText().toString());
    }
}
