/*
 * Drives the conversation screen end to end. Each test registers its accounts with OtherUser and
 * has the other account post first, so its name is already a row in the chat list. It then signs
 * in through the UI and taps that row. Server state is set and read over REST with OtherUser.call,
 * the screen is read through AppDriver, and SignInTest.waitFor bridges the two because server
 * replies arrive asynchronously.
 */
package app.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.entrance.SignInTest;
import app.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A conversation opened from the chat list: an empty input offers no send, a typed text is sent to
 * the stand-in server and shown; when the other user reads it (group_read) it is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * Assigned by each test so closeApp can shut it; it stays null if launch throws.
     */
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void sentTextIsStoredShownAndMarkedRead() throws Exception {
        app = new AppDriver().launch();
        // The signed-in account is also made through OtherUser so its server id is known; signIn
        // below types the same number without the leading 86.
        OtherUser me = new OtherUser("8613800138201", "gina");
        OtherUser hank = new OtherUser("8613800138202", "hank");
        // Posting before sign-in creates the direct group, so the chat list already holds a hank
        // row; the returned group id addresses the REST checks below.
        String group = hank.sendDirect(me.id, "hello from hank");
        SignInTest.signIn(app, "13800138201", "abcd1234");
        // waitFor gives up after 10 s without failing, so a timeout shows up as the next assertion
        // failing.
        SignInTest.waitFor(app, () -> app.texts().contains("hank"));

        app.tapText("hank");
        assertEquals("conversationFragment", app.destination());
        assertTrue(app.describe(), app.texts().contains("hello from hank"));
        assertFalse("an empty message can't be sent", app.find("btn_send").isShown());

        app.type("et_input", "hi hank").tap("btn_send");
        SignInTest.waitFor(app, () -> app.texts().contains("hi hank"));
        // Read back as hank; the last element of the list is taken as the message just sent.
        JsonArray messages = OtherUser.call("GET", "/v1/groups/" + group + "/messages", hank.token, null).getAsJsonArray();
        JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("hi hank", last.get("text").getAsString());
        assertEquals(me.id, last.get("user_id").getAsString());
        assertFalse(app.find("tv_read_tag").isShown());

        // Reports that hank viewed this message id; the app learns of it asynchronously, hence the
        // wait.
        OtherUser.call("POST", "/v1/groups/" + group + "/view", hank.token, "{\"message_id\":\"" + last.get("id").getAsString() + "\"}");
        SignInTest.waitFor(app, () -> app.find("tv_read_tag").isShown());
        assertTrue("hank's read receipt marks the message read", app.find("tv_read_tag").isShown());
    }

    @Test
    public void textTheServerRefusesIsOfferedForResendOrDelete() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138211", "kate");
        OtherUser liam = new OtherUser("8613800138212", "liam");
        liam.sendDirect(me.id, "hello from liam");
        // liam blocks kate after the direct chat exists, so the chat still opens but her next send
        // is refused.
        OtherUser.call("POST", "/v1/users/blocks", liam.token, "{\"user_id\":\"" + me.id + "\"}");
        SignInTest.signIn(app, "13800138211", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("liam"));
        app.tapText("liam");

        app.type("et_input", "are you there").tap("btn_send");
        // Both parts are waited on because the sent text alone does not show that the refusal has
        // arrived.
        SignInTest.waitFor(app, () -> app.texts().contains("are you there") && app.find("btn_resend").isShown());
        assertTrue("a refused send shows the resend mark", app.find("btn_resend").isShown());
        app.tap("btn_resend");
        assertTrue(SignInTest.dialogTexts().toString(), SignInTest.dialogTexts().contains("Message not sent"));
        app.tapDialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        SignInTest.waitFor(app, () -> !app.texts().contains("are you there"));
        assertFalse("Delete removes the failed message", app.texts().contains("are you there"));
    }

    @Test
    public void unsentTextIsKeptAsDraft() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138221", "mona");
        new OtherUser("8613800138222", "nick").sendDirect(me.id, "hello from nick");
        SignInTest.signIn(app, "13800138221", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("nick"));
        app.tapText("nick");
        // Leaving with unsent text returns to the chat list, whose row for nick then shows the
        // text behind a [Draft] prefix.
        app.type("et_input", "half a thought").back();
        assertEquals("chatFragment", app.destination());
        SignInTest.waitFor(app, () -> app.texts().contains("[Draft] half a thought"));
        assertTrue(app.describe(), app.texts().contains("[Draft] half a thought"));

        app.tapText("nick");
        // The expected entry holds the restored text together with the input's hint.
        assertTrue("the draft is back in the input", app.texts().contains("[half a thought|Type a message]"));
    }
}
