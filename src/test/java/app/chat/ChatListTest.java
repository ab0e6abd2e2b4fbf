/*
 * Robolectric tests of the chat tab, driven through AppDriver. Before each test, users, contacts
 * and messages are set up on the server through OtherUser and ChatStubServer. Each test then signs
 * in with SignInTest, taps and types by view id or visible text, and checks both the screen and
 * the server's state, using SignInTest.waitFor wherever the app answers asynchronously. Each test
 * keeps its AppDriver in a field so closeApp can shut it down afterwards, even after a failed
 * assertion.
 */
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
        // The null check covers a test that failed before launch returned a driver.
        if (app != null) app.close();
    }

    @Test
    public void chatTabListsChatsAndSearchOpensOne() throws Exception {
        app = new AppDriver().launch();
        // The account that signs in is created first because its id is the recipient the other
        // users send to.
        OtherUser me = new OtherUser("8613800138101", "dora");
        new OtherUser("8613800138102", "erin").sendDirect(me.id, "hello from erin");
        new OtherUser("8613800138103", "fred").sendDirect(me.id, "hello from fred");

        // Sign-in takes the registered phone without its first two digits; every test in this
        // class signs in that way.
        SignInTest.signIn(app, "13800138101", "abcd1234");
        // The test leaves for the friend tab and comes back, then checks that the chat tab is the
        // only destination and still lists both chats.
        app.tap("friend_navigation").tap("chat_navigation");
        SignInTest.waitFor(app, () -> app.texts().contains("hello from fred"));
        assertEquals("back on the chat tab alone", "chatFragment", app.destination());
        assertTrue(app.describe(), app.texts().contains("erin") && app.texts().contains("hello from erin"));

        app.find("search_content_et").requestFocus();
        app.type("search_content_et", "zzz");
        assertTrue("no hits shows the empty search", app.find("cl_empty_search").isShown());

        // Upper-case input still matches the lower-case name, so the empty-search layout is hidden
        // again.
        app.type("search_content_et", "FRE");
        assertFalse("letter case does not matter", app.find("cl_empty_search").isShown());
        assertTrue(app.describe(), app.texts().contains("fred"));
        // The query is retyped in lower case before the hit is tapped; the opened conversation
        // must show that chat's message.
        app.type("search_content_et", "fre").tapText("fred");
        SignInTest.waitFor(app, () -> app.texts().contains("hello from fred"));
        assertEquals("conversationFragment", app.destination());
    }

    @Test
    public void deleteAChatLeavesItsGroup() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138111", "olga");
        OtherUser paul = new OtherUser("8613800138112", "paul");
        // sendDirect returns the id of the group it writes into, which is used after the delete to
        // ask the server for its members.
        String group = paul.sendDirect(me.id, "hello from paul");
        SignInTest.signIn(app, "13800138111", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("paul"));

        // Deleting asks for confirmation first; the positive button removes the row and makes the
        // signed-in user leave the group on the server.
        app.tap("btn_delete");
        assertTrue(SignInTest.dialogTexts().toString(), SignInTest.dialogTexts().contains("Delete this chat and leave the group?"));
        app.tapDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        SignInTest.waitFor(app, () -> !app.texts().contains("paul"));
        assertFalse(app.describe(), app.texts().contains("paul"));
        // Seen from the other member's side, the group now has a single member left.
        assertEquals(1, OtherUser.call("GET", "/v1/groups/" + group + "/members", paul.token, null).getAsJsonArray().size());
    }

    @Test
    public void plusMenuStartsADirectChatWithAFriend() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138121", "sara");
        OtherUser ruth = new OtherUser("8613800138122", "ruth");
        new OtherUser("8613800138123", "quent");
        // Both other users are made contacts of the signed-in account, so the friend picker lists
        // them.
        stubserver.ChatStubServer.addContact("sara", "ruth");
        stubserver.ChatStubServer.addContact("sara", "quent");
        SignInTest.signIn(app, "13800138121", "abcd1234");

        app.tap("iv_add").tap("cl_add_chat");
        SignInTest.waitFor(app, () -> app.texts().contains("ruth"));
        assertEquals("selectFriendFragment", app.destination());
        // Besides the names, the picker shows the letters Q and R, the initials of the two
        // contacts.
        assertTrue(app.describe(), app.texts().contains("quent") && app.texts().contains("Q") && app.texts().contains("R"));
        app.find("search_content_et").requestFocus();
        app.type("search_content_et", "zzz");
        assertTrue("no friend matches", app.find("layout_empty").isShown());
        app.type("search_content_et", "ru").tapText("ruth");
        SignInTest.waitFor(app, () -> "conversationFragment".equals(app.destination()));
        assertEquals(app.describe(), "conversationFragment", app.destination());
        // The check runs from the chosen friend's side: picking the friend must have made exactly
        // one group on the server.
        assertEquals("the direct group is made on the server", 1,
                OtherUser.call("GET", "/v1/users/groups", ruth.token, null).getAsJsonArray().size());
    }

    @Test
    public void searchSeeMoreListsEveryFriendAndEveryMatchedMessage() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138131", "vera");
        // All four names contain "tom", so one query matches every one of them.
        String[] friends = {"tomas", "tomek", "tomer", "tommy"};
        for (int i = 0; i < friends.length; i++) {
            // The phone is built from the index: i from 0 to 3 gives endings 132 to 135, which
            // leaves 136 free for the user made next.
            new OtherUser("861380013813" + (2 + i), friends[i]);
            stubserver.ChatStubServer.addContact("vera", friends[i]);
        }
        OtherUser zack = new OtherUser("8613800138136", "zack");
        // Three messages contain "ping": the one sendDirect opens the group with and the two sent
        // after it. That is why the search later reads "3 related messages".
        String group = zack.sendDirect(me.id, "ping one");
        zack.send(group, "ping two");
        zack.send(group, "ping three");
        SignInTest.signIn(app, "13800138131", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("ping three"));

        app.find("search_content_et").requestFocus();
        app.type("search_content_et", "tom");
        // The inline search result does not show all four matching friends at once; See more opens
        // the full list.
        assertFalse(app.describe(), app.texts().containsAll(java.util.Arrays.asList(friends)));
        app.tapText("See more");
        assertEquals("chatFriendAndGroupCheckMoreFragment", app.destination());
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList(friends)));
        // Going back returns to the search so that a second query can be typed.
        app.back();

        app.type("search_content_et", "ping").tapText("3 related messages");
        assertEquals(app.describe(), "chatHistoryCheckMoreFragment", app.destination());
        assertTrue(app.describe(), app.texts().contains("ping one") && app.texts().contains("ping two"));
        app.tapText("ping one");
        SignInTest.waitFor(app, () -> "conversationFragment".equals(app.destination()));
        assertEquals(app.describe(), "conversationFragment", app.destination());
    }

    @Test
    public void signingInAsAnotherAccountShowsThatAccountsChatsAndFriends() throws Exception {
        app = new AppDriver().launch();
        OtherUser xena = new OtherUser("8613800138141", "xena");
        OtherUser yale = new OtherUser("8613800138142", "yale");
        xena.sendDirect(yale.id, "apple pie tonight");
        SignInTest.signIn(app, "13800138141", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("yale"));
        // Logging out goes through the personal tab, the account page and a confirm dialog; the
        // wait ends once EntranceActivity is current.
        app.tap("personal_navigation").tap("cl_account").tap("btn_logout");
        app.tapDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        SignInTest.waitFor(app, () -> app.current() instanceof app.ixretro.presentation.ui.entrance.EntranceActivity);

        SignInTest.signIn(app, "13800138142", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("apple pie tonight"));
        // The direct chat has no name of its own, so the second account sees it titled with the
        // first account's name.
        assertTrue("the chat is titled after the other member: " + app.describe(), app.texts().contains("xena"));
        app.tap("friend_navigation");
        // No contact was ever added between the two accounts, so the friend tab must not list the
        // earlier account.
        assertFalse("the last account is no friend: " + app.describe(), app.texts().contains("xena"));
    }
}
