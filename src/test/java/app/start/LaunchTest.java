package app.start;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ixretro.presentation.ui.entrance.EntranceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    /**
     * The entrance screen on a fresh install, started directly: the launcher (SplashActivity) waits
     * on MainActivity to compile (README).
     */
    @Test
    public void freshInstallOpensTheEntranceScreen() {
        app = new AppDriver().launch(
                new Intent(RuntimeEnvironment.getApplication(), EntranceActivity.class));

        assertTrue(app.current() instanceof EntranceActivity);
        assertEquals("entranceFragment", app.destination());
        assertTrue(app.texts().containsAll(java.util.List.of("Log in", "Register")));
    }
}
