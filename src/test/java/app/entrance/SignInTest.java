package app.entrance;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.ixretro.presentation.ui.main.MainActivity;
import app.start.AppDriver;
import stubserver.ChatStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sign in from the app's start (Splash > Entrance > Log in) against the stand-in server: an empty
 * password keeps Log in disabled, a wrong one is rejected, the right one opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void signInWithPhoneAndPassword() throws IOException {
        app = new AppDriver().launch();
        registerOnServer("8613800138000", "alice01", "abcd1234");

        app.tap("btn_login");
        assertEquals("loginFragment", app.destination());

        app.type("cl_mobile_layout", "13800138000");
        assertFalse("an empty password keeps Log in disabled", app.find("btn_login").isEnabled());

        app.type("cl_password_layout", "wrong999").tap("btn_login");
        waitFor(app, () -> !dialogTexts().isEmpty());
        assertEquals("loginFragment", app.destination());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Wrong phone number or password."));
        ShadowDialog.getLatestDialog().dismiss();

        app.type("cl_password_layout", "abcd1234");
        assertTrue(app.find("btn_login").isEnabled());
        app.tap("btn_login");
        waitFor(app, () -> app.current() instanceof MainActivity);
        assertTrue(app.describe(), app.current() instanceof MainActivity);
    }

    /** Signs in through the login screen from the welcome screen and waits for the main screen. */
    public static void signIn(AppDriver app, String phone, String password) {
        app.tap("btn_login").type("cl_mobile_layout", phone).type("cl_password_layout", password).tap("btn_login");
        waitFor(app, () -> app.current() instanceof MainActivity);
    }

    /** Settles the app until the condition holds (the server answers on another thread), at most 10 s. */
    public static void waitFor(AppDriver app, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) app.settle();
    }

    /** Makes an account the way register does: SMS code, its check, then register. */
    public static void registerOnServer(String phone, String username, String password) throws IOException {
        String base = "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 18321);
        String device = "\"country\":\"CN\",\"device_id\":\"test\",\"phone\":\"" + phone + "\"";
        post(base + "/v1/verification", "{" + device + "}");
        post(base + "/v1/verification/check", "{" + device + ",\"code\":\"" + ChatStubServer.smsCode(phone) + "\"}");
        post(base + "/v1/register", "{" + device + ",\"username\":\"" + username + "\",\"password\":\""
                + password + "\",\"nickname\":\"" + username + "\"}");
    }

    private static void post(String url, String json) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        http.getResponseCode();
        http.disconnect();
    }

    /** The texts of the dialog on top, if one is showing. */
    public static List<String> dialogTexts() {
        return AppDriver.dialogTexts();
    }
}
