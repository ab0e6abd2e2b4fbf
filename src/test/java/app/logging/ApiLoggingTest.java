package app.logging;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.entrance.SignInTest;
import app.start.AppDriver;
import io.sentry.Breadcrumb;
import io.sentry.Sentry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each API call is recorded (request and response) through the app's EventListener, which the
 * logger module makes the Sentry logger: one breadcrumb per event. The app has no DSN, so Sentry
 * starts disabled; the test turns it on with a DSN that receives nothing, to read the breadcrumbs.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiLoggingTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
        Sentry.close();
    }

    @Test
    public void signInRecordsRequestAndResponseOfEachApiCall() throws Exception {
        app = new AppDriver().launch();
        assertFalse("no DSN: nothing is sent", Sentry.isEnabled());
        List<Map<String, Object>> crumbs = new ArrayList<>();
        Sentry.init(options -> {
            options.setDsn("http://key@localhost:9/1");
            options.setBeforeSend((event, hint) -> null);
            options.setBeforeBreadcrumb((Breadcrumb crumb, io.sentry.Hint hint) -> {
                if ("im.api.logger".equals(crumb.getCategory())) crumbs.add(crumb.getData());
                return crumb;
            });
        });
        SignInTest.registerOnServer("8613800138051", "lena051", "abcd1234");
        SignInTest.signIn(app, "13800138051", "abcd1234");

        assertTrue(crumbs.toString(), crumbs.stream().anyMatch(c -> "api_request".equals(c.get("event"))
                && "/v1/login".equals(c.get("path")) && "POST".equals(c.get("method"))));
        assertTrue(crumbs.toString(), crumbs.stream().anyMatch(c -> "api_response".equals(c.get("event"))
                && "/v1/login".equals(c.get("path")) && Integer.valueOf(200).equals(c.get("status_code"))));
    }
}
