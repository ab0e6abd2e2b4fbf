/*
 * Checks two pages reached from register step 1, and that btn_close returns to that step from
 * each. The terms test compares the WebView's last loaded URL with the app's own
 * terms_of_service_url string. The offline test clears the active network before tapping next, so
 * the app shows a dialog whose positive button leads to the help page.
 */
package app.entrance;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages register step 1 opens: the terms of service, and the no-internet help when offline. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void termsLinkOpensTheTermsPage() {
        app = new AppDriver().launch().tap("btn_register").tap("tv_read_agree");
        assertEquals("registerTermsOfServiceFragment", app.destination());
        assertTrue(app.describe(), app.texts().contains("Terms of service"));
        // The URL is looked up by resource name in the app's package rather than through a fixed
        // id.
        String url = app.current().getString(app.current().getResources().getIdentifier("terms_of_service_url", "string", app.current().getPackageName()));
        assertEquals(url, shadowOf((WebView) app.find("wv_webView")).getLastLoadedUrl());
        app.tap("btn_close");
        assertEquals("registerStep1Fragment", app.destination());
    }

    @Test
    public void offlineNextOffersTheNoInternetPage() {
        app = new AppDriver().launch().tap("btn_register").type("cl_mobile_layout", "13800138046").tap("cb_agree");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; this has to happen before
        // btn_to_step2 is tapped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.tap("btn_to_step2");
        assertTrue(SignInTest.dialogTexts().toString(), SignInTest.dialogTexts().contains("Learn more"));
        // Clicking the positive button directly bypasses AppDriver, so settle follows.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        app.settle();
        assertEquals(app.describe(), "noInternetFragment", app.destination());
        app.tap("btn_close");
        assertEquals("registerStep1Fragment", app.destination());
    }
}
