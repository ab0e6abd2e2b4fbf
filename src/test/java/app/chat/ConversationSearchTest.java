/*
 * A Robolectric test of searching inside a conversation. A contact's direct chat holds two
 * messages and the search is opened from that chat. A query with no hits must show the empty
 * layout, and a query that hits must list the matching message.
 */
package app.chat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.entrance.SignInTest;
import app.start.AppDriver;

import static org.junit.Assert.assertTrue;

/** Search inside a conversation with a friend: no hits shows the empty state, a hit is listed. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSearchTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void searchListsTheMatchingMessage() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138231", "quinn");
        OtherUser rita = new OtherUser("8613800138232", "rita");
        String group = rita.sendDirect(me.id, "apple pie tonight");
        rita.send(group, "banana bread");
        // The writer is made a contact first, so the chat opened is one with a friend.
        OtherUser.call("POST", "/v1/users/contacts", me.token, "{\"user_id\":\"" + rita.id + "\"}");
        SignInTest.signIn(app, "13800138231", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("rita"));
        app.tapText("rita").tap("btn_search");
        app.find("search_content_et").requestFocus();
        app.type("search_content_et", "zzz");
        assertTrue(app.find("layout_empty").isShown());
        app.type("search_content_et", "apple");
        // The test counts the views whose text contains the message and requires at least two, so
        // a single view that already held it cannot pass alone.
        assertTrue(app.describe(), app.texts().stream().filter(t -> t.contains("apple pie tonight")).count() >= 2);
    }
}
