/*
 * Opens the calling-code list from the login screen, waits for its rows to load from the server,
 * narrows them with the search bar and taps the one row left. The login screen must then show that
 * code. rows looks the RecyclerView up through AppDriver each time it is needed.
 */
package app.entrance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picking a calling code on the login screen: the list from GET /v1/country, a search, a tap. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void pickedCountryBecomesThePhonePrefix() {
        app = new AppDriver().launch();
        app.tap("btn_login").tap("cl_country_layout");
        assertEquals("chooseCountryCallingCodeFragment", app.destination());
        // More than one row shows that the list has loaded.
        SignInTest.waitFor(app, () -> rows(app).getChildCount() > 1);

        app.type("search_bar", "886");
        SignInTest.waitFor(app, () -> rows(app).getChildCount() == 1);
        assertTrue(app.texts().toString(), app.texts().contains("+886"));

        // This click goes around AppDriver, so settle lets the navigation run before destination
        // is read.
        rows(app).getChildAt(0).performClick();
        app.settle();
        assertEquals("loginFragment", app.destination());
        assertTrue(app.describe(), app.texts().contains("+886"));
    }

    private static RecyclerView rows(AppDriver app) {
        return (RecyclerView) app.find("rv_country_list");
    }
}
