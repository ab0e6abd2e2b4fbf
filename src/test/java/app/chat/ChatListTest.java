package app.chat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.entrance.SignInTest;
import app.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat tab after sign-in lists the user's chats from the stand-in server and searches them. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void chatTabListsChatsAndSearchOpensOne() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138101", "dora");
        new OtherUser("8613800138102", "erin").sendDirect(me.id, "hello from erin");
        new OtherUser("8613800138103", "fred").sendDirect(me.id, "hello from fred");

        SignInTest.signIn(app, "13800138101", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("hello from fred"));
        assertEquals("chatFragment", app.destination());
        assertTrue(app.describe(), app.texts().contains("erin") && app.texts().contains("hello from erin"));

        app.find("search_content_et").requestFocus();
        app.type("search_content_et", "zzz");
        assertTrue("no hits shows the empty search", app.find("cl_empty_search").isShown());

        app.type("search_content_et", "fre").tapText("fred");
        SignInTest.waitFor(app, () -> app.texts().contains("hello from fred"));
        assertEquals("conversationFragment", app.destination());
    }

    @Test
    public void deleteAChatLeavesItsGroup() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138111", "olga");
        OtherUser paul = new OtherUser("8613800138112", "paul");
        String group = paul.sendDirect(me.id, "hello from paul");
        SignInTest.signIn(app, "13800138111", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("paul"));

        app.tap("btn_delete");
        assertTrue(SignInTest.dialogTexts().toString(), SignInTest.dialogTexts().contains("Delete this chat and leave the group?"));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SignInTest.waitFor(app, () -> !app.texts().contains("paul"));
        assertFalse(app.describe(), app.texts().contains("paul"));
        assertEquals(1, OtherUser.call("GET", "/v1/groups/" + group + "/members", paul.token, null).getAsJsonArray().size());
    }
}
