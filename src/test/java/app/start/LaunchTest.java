package app.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ixretro.presentation.ui.entrance.EntranceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallOpensTheEntranceScreen() {
        AppDriver app = new AppDriver().launch();

        assertTrue(app.current() instanceof EntranceActivity);
        assertEquals("entranceFragment", app.destination());
        assertTrue(app.texts().containsAll(java.util.List.of("Log in", "Register")));
    }
}
