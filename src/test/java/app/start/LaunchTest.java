/*
 * Robolectric test that starts the app through AppDriver and checks the first screen it reaches:
 * the activity type, the navigation destination id and the visible button texts.
 */
package app.start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ixretro.presentation.ui.entrance.EntranceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppDriver app;

    @After
    public void closeApp() {
        // JUnit runs this after every test, even a failed one; the null check covers a test that
        // failed before launch assigned the driver.
        if (app != null) app.close();
    }

    /** A fresh install: the launcher (SplashActivity) finds no session and opens the entrance screen. */
    @Test
    public void freshInstallOpensTheEntranceScreen() {
        app = new AppDriver().launch();

        assertTrue(app.current() instanceof EntranceActivity);
        assertEquals("entranceFragment", app.destination());
        assertTrue(app.texts().containsAll(java.util.List.of("Log in", "Register")));
    }
}
