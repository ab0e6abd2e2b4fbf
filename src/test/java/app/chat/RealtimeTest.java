package app.chat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.entrance.SignInTest;
import app.start.AppDriver;

import static org.junit.Assert.assertTrue;

/**
 * A message another user posts while the main screen is up reaches the app over the stand-in
 * websocket (nothing else asks the server meanwhile): it is stored and the chat list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void messageFromAnotherUserArrivesOverTheWebsocket() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138301", "iris");
        OtherUser jack = new OtherUser("8613800138302", "jack");
        String group = jack.sendDirect(me.id, "first from jack");
        SignInTest.signIn(app, "13800138301", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("first from jack"));

        SignInTest.waitFor(app, () -> stubserver.ChatStubServer.websocketConnected(me.id));
        jack.send(group, "second from jack");
        SignInTest.waitFor(app, () -> app.texts().contains("second from jack"));
        assertTrue(app.describe(), app.texts().contains("second from jack"));
    }
}
