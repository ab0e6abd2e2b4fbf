/*
 * Walks the reset flow through AppDriver. The account is registered over HTTP first; the UI then
 * requests an SMS code, which the test reads from ChatStubServer and types back. The reset button
 * must stay disabled while the two passwords differ. After the success dialog is confirmed,
 * signing in with the new password must reach MainActivity.
 */
package app.entrance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ixretro.presentation.ui.main.MainActivity;
import app.start.AppDriver;
import stubserver.ChatStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Forgot password from the login screen: the SMS code, a new password twice (mismatched first),
 * back at login where the new password signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void resetPasswordThenSignInWithIt() throws Exception {
        app = new AppDriver().launch();
        SignInTest.registerOnServer("8613800138045", "fred045", "abcd1234");
        app.tap("btn_login").tap("tv_forget_password");
        assertEquals("forgetPasswordStep1Fragment", app.destination());

        app.type("cl_mobile_layout", "13800138045").tap("btn_get_verification_code");
        // smsCode stays null until the app's request reaches the server, so the test waits before
        // reading it.
        SignInTest.waitFor(app, () -> ChatStubServer.smsCode("8613800138045") != null);
        app.type("cl_verify_layout", ChatStubServer.smsCode("8613800138045"));
        assertTrue(app.find("btn_next").isEnabled());
        app.tap("btn_next");
        SignInTest.waitFor(app, () -> "forgetPasswordStep2Fragment".equals(app.destination()));
        assertEquals(app.describe(), "forgetPasswordStep2Fragment", app.destination());

        // The confirmation differs only in its last character.
        app.type("cl_password_layout", "wxyz5678").type("cl_password_confirm_layout", "wxyz5679");
        assertFalse("passwords differ", app.find("btn_reset").isEnabled());
        app.type("cl_password_confirm_layout", "wxyz5678");
        assertTrue(app.find("btn_reset").isEnabled());
        app.tap("btn_reset");
        SignInTest.waitFor(app, () -> !SignInTest.dialogTexts().isEmpty());
        assertTrue(SignInTest.dialogTexts().toString(), SignInTest.dialogTexts().contains("Password reset. Please log in again."));
        // button1 is the dialog's positive button; it is clicked directly, so settle runs the
        // navigation afterwards.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        app.settle();
        assertEquals(app.describe(), "loginFragment", app.destination());

        // The app is still on the login screen here, so the new password is typed straight in.
        app.type("cl_mobile_layout", "13800138045").type("cl_password_layout", "wxyz5678").tap("btn_login");
        SignInTest.waitFor(app, () -> app.current() instanceof MainActivity);
        assertTrue(app.describe(), app.current() instanceof MainActivity);
    }
}
