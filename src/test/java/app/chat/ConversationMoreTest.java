/*
 * Robolectric tests of the conversation screen and its settings page, driven through AppDriver.
 * Users, groups and permissions are set up beforehand via OtherUser and ChatStubServer. Each test
 * prepares server state, signs in, acts on the screen, then polls the server with
 * SignInTest.waitFor until the effect lands before asserting it. The get and lastType helpers read
 * server state in a form usable inside those wait lambdas, openChatSettings takes a test as far as
 * the chat settings page, and closeApp closes the AppDriver after each test.
 */
package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;


import app.entrance.SignInTest;
import app.ixretro.presentation.ui.webactivity.WebActivity;
import app.start.AppDriver;
import app.valtedex.android.R;
import stubserver.ChatStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More of a conversation: an image from the album, links, the peer's read mark, reporting the other user, the chat settings. */
@RunWith(RobolectricTestRunner.class)
public class ConversationMoreTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    /** Whether a view with this id is on the screen and shown. */
    private boolean shown(String id) {
        // An id absent from the current screen makes find throw IllegalArgumentException; that
        // reads here as not shown, so waits keep polling instead of failing.
        try {
            return app.find(id).isShown();
        } catch (IllegalArgumentException notThere) {
            return false;
        }
    }

    /** The "data" of GET path as the user (the server's state, read while waiting). */
    private static JsonElement get(OtherUser user, String path) {
        // IOException is wrapped as unchecked so the call can sit inside BooleanSupplier and
        // IntSupplier lambdas, which cannot throw checked exceptions.
        try {
            return OtherUser.call("GET", path, user.token, null);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String lastType(OtherUser user, String group) {
        JsonArray all = get(user, "/v1/groups/" + group + "/messages").getAsJsonArray();
        // The newest message is the last element; an empty history would give index -1 and throw.
        return all.get(all.size() - 1).getAsJsonObject().get("type").getAsString();
    }

    @Test
    public void imagePickedFromTheAlbumIsSentAndPreviewed() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138351", "oscar9");
        OtherUser pearl = new OtherUser("8613800138352", "pearl9");
        String group = pearl.sendDirect(me.id, "send me a photo");
        SignInTest.signIn(app, "13800138351", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("pearl9"));
        app.tapText("pearl9");

        app.tap("btn_add_function").tap("cl_photo_layout");
        // answerPhotoRequest returns the intent the app started for a picture and answers it;
        // picking from the album is a GET_CONTENT request.
        assertEquals(Intent.ACTION_GET_CONTENT, app.answerPhotoRequest().getAction());
        // The wait ends when the server's newest message in the group is an image, meaning the
        // picked picture was uploaded and sent.
        SignInTest.waitFor(app, () -> "image".equals(lastType(pearl, group)));
        assertEquals("image", lastType(pearl, group));

        // The bubble takes taps once the picture (GET /v1/files/{id}) has loaded in place of the placeholder.
        SignInTest.waitFor(app, () -> shown("iv_image") && ((ImageView) app.find("iv_image")).getDrawable() instanceof BitmapDrawable);
        app.tap("iv_image");
        assertEquals("previewPhotoFragment", app.destination());

        // The camera writes its photo where the app asked (its FileProvider), and the app sends it.
        app.back().tap("btn_add_function").tap("cl_camera_layout");
        // The camera path asks with IMAGE_CAPTURE instead of GET_CONTENT.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, app.answerPhotoRequest().getAction());
        // This counts image messages over the group's whole history, so the album picture plus the
        // camera photo give 2.
        IntSupplier images = () -> (int) get(pearl, "/v1/groups/" + group + "/messages").getAsJsonArray().asList().stream()
                .filter(m -> "image".equals(m.getAsJsonObject().get("type").getAsString())).count();
        SignInTest.waitFor(app, () -> images.getAsInt() == 2);
        assertEquals("the camera's photo is sent too", 2, images.getAsInt());
    }

    @Test
    public void templateActionOpensTheWebPageAndALinkIsRefusedWhereLinksAreNot() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138353", "ugo9");
        OtherUser vicky = new OtherUser("8613800138354", "vicky9");
        // A two-member group is made directly on the server, and the signed-in user is denied
        // can_send_hyperlink in it.
        String group = ChatStubServer.createGroup("Tips", "vicky9", "ugo9");
        ChatStubServer.setPermission(group, "ugo9", "can_send_hyperlink", false);
        // The other member posts a recommand message whose template carries an action with a label
        // and a URL; the test later taps that label, Open.
        OtherUser.call("POST", "/v1/messages", vicky.token, "{\"group_id\":\"" + group + "\",\"type\":\"recommand\",\"text\":\"tip\","
                + "\"template\":{\"game\":\"Lotto\",\"description\":\"tonight\",\"action\":{\"label\":\"Open\",\"url\":\"https://example.com/bet\"}}}");
        SignInTest.signIn(app, "13800138353", "abcd1234");
        // The group created with two members is listed under the text Tips(2), which is what the
        // test waits for and taps.
        SignInTest.waitFor(app, () -> app.texts().contains("Tips(2)"));
        app.tapText("Tips(2)");
        SignInTest.waitFor(app, () -> app.texts().contains("Open"));

        app.tapText("Open");
        // Tapping the action opens WebActivity, whose WebView must have loaded the template's URL.
        assertTrue(app.describe(), app.current() instanceof WebActivity);
        WebView webView = (WebView) app.find("webview");
        assertEquals("https://example.com/bet", shadowOf(webView).getLastLoadedUrl());
        assertEquals("plain http parts of a secure page are not loaded",
                WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The page's file input opens a chooser, and the picked file goes back to the page.
        Uri[][] picked = new Uri[1][];
        // A one-element array lets the callback lambda store the picked files, since a Java lambda
        // cannot assign a local variable. Returning true means the client takes the request and
        // will call that callback.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, files -> picked[0] = files, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        }));
        // settle lets the chooser start its request first; a null answer then fails the assertion
        // instead of throwing a NullPointerException.
        Intent asked = app.settle().answerPhotoRequest();
        assertEquals(Intent.ACTION_GET_CONTENT, asked == null ? null : asked.getAction());
        // The chosen file is handed back to the page as a file URI.
        assertEquals("file", picked[0][0].getScheme());
        app.back();

        // With links denied, sending text that contains a URL shows the toast and sends nothing,
        // so the newest message on the server is still the recommand one.
        app.type("et_input", "see https://example.com").tap("btn_send");
        assertEquals("Links are not allowed in this group.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("recommand", lastType(me, group));
    }

    @Test
    public void messageThePeerReadWhileTheAppWasClosedShowsReadOnOpening() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138359", "abel9");
        OtherUser bo = new OtherUser("8613800138360", "bo9");
        String group = bo.sendDirect(me.id, "are you in");
        SignInTest.signIn(app, "13800138359", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("bo9"));
        app.tapText("bo9").type("et_input", "on my way").tap("btn_send");
        SignInTest.waitFor(app, () -> app.texts().contains("on my way"));
        app.close();
        // The loop polls up to 100 times at 100 ms, about 10 seconds, until the app's websocket
        // drops, so the read mark is made while the app is closed.
        for (int i = 0; i < 100 && ChatStubServer.websocketConnected(me.id); i++) Thread.sleep(100);
        JsonArray all = get(bo, "/v1/groups/" + group + "/messages").getAsJsonArray();
        // The newest message in the group is the one the signed-in user just sent.
        String mine = all.get(all.size() - 1).getAsJsonObject().get("id").getAsString();
        // The peer marks that message as viewed on the server.
        OtherUser.call("POST", "/v1/groups/" + group + "/view", bo.token, "{\"message_id\":\"" + mine + "\"}");

        // The relaunch has no sign-in step: it goes straight to the chat list, and opening the
        // chat must load the read mark from the server.
        app = new AppDriver().launch();
        SignInTest.waitFor(app, () -> app.texts().contains("bo9"));
        app.tapText("bo9");
        SignInTest.waitFor(app, () -> shown("tv_read_tag"));
        assertTrue("the group's last_read marks my message read", shown("tv_read_tag"));
    }

    /** Opens the direct chat with a friend who wrote first, signed in as me, and its settings page. */
    private String openChatSettings(OtherUser me, String phone, OtherUser friend, String friendName) throws Exception {
        String group = friend.sendDirect(me.id, "hi");
        // The signed-in user adds the friend as a contact, so the chat opened is one with a
        // contact.
        OtherUser.call("POST", "/v1/users/contacts", me.token, "{\"user_id\":\"" + friend.id + "\"}");
        SignInTest.signIn(app, phone, "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains(friendName));
        app.tapText(friendName);
        // The options button is waited for because the conversation loads asynchronously after the
        // tap.
        SignInTest.waitFor(app, () -> shown("btn_options"));
        app.tap("btn_options");
        assertEquals("chatDetailSettingFragment", app.destination());
        return group;
    }

    @Test
    public void userIsReportedFromTheChatSettings() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138355", "wendy9");
        OtherUser xavi = new OtherUser("8613800138356", "xavi9");
        openChatSettings(me, "13800138355", xavi, "xavi9");
        app.tap("cl_report");
        assertEquals("reportFragment", app.destination());
        // The second reason option is chosen, and the report the server receives must hold its
        // value as a quoted "2" together with the reporter's id.
        app.tap("rb_2").tap("btn_agree");
        SignInTest.waitFor(app, () -> ChatStubServer.reports().stream().anyMatch(r -> r.contains(xavi.id)));
        String report = ChatStubServer.reports().stream().filter(r -> r.contains(xavi.id)).findFirst().orElse("");
        assertTrue(report, report.contains("\"2\"") && report.contains(me.id));
        // Once the report is sent, the report page closes back to the chat settings.
        SignInTest.waitFor(app, () -> !"reportFragment".equals(app.destination()));
        assertEquals("chatDetailSettingFragment", app.destination());
    }

    @Test
    public void chatSettingsMuteAndBlockAfterConfirming() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138357", "yara9");
        OtherUser zeno = new OtherUser("8613800138358", "zeno9");
        String group = openChatSettings(me, "13800138357", zeno, "zeno9");
        // Both suppliers query the server on every call, so waitFor sees each change as it
        // happens.
        BooleanSupplier blocked = () -> get(me, "/v1/users/blocks").toString().contains(zeno.id);
        IntSupplier notify = () -> get(me, "/v1/groups/" + group).getAsJsonObject().get("notify").getAsInt();
        SignInTest.waitFor(app, () -> app.texts().contains("zeno9"));
        // Turning the switch on mutes the chat, which sets the group's notify value on the server
        // to 2.
        app.tap("sw_notify");
        SignInTest.waitFor(app, () -> notify.getAsInt() == 2);
        assertEquals("the switch mutes the chat on the server", 2, notify.getAsInt());

        // Cancelling the block dialog must leave the switch off and the user unblocked on the
        // server.
        app.tap("sw_block").tapText("Cancel");
        assertFalse(((CompoundButton) app.find("sw_block")).isChecked());
        assertFalse(blocked.getAsBoolean());
        // Confirming with OK is what actually blocks the user.
        app.tap("sw_block").tapText("OK");
        SignInTest.waitFor(app, blocked);
        assertTrue("blocked after confirming", blocked.getAsBoolean());
        // Turning block off takes no confirming tap here.
        app.tap("sw_block");
        SignInTest.waitFor(app, () -> !blocked.getAsBoolean());
        assertFalse("unblocked", blocked.getAsBoolean());
    }

    @Test
    public void strangersCardAddsOneAsFriendAndBlocksAnother() throws Exception {
        app = new AppDriver().launch();
        OtherUser me = new OtherUser("8613800138371", "adam9");
        OtherUser bea = new OtherUser("8613800138372", "bea9");
        OtherUser cal = new OtherUser("8613800138373", "cal9");
        bea.sendDirect(me.id, "hi from bea");
        cal.sendDirect(me.id, "hi from cal");
        SignInTest.signIn(app, "13800138371", "abcd1234");
        SignInTest.waitFor(app, () -> app.texts().contains("bea9"));

        app.tapText("bea9");
        // A direct chat from someone who is not a contact shows the not-friend card.
        SignInTest.waitFor(app, () -> app.texts().contains("This person is not your friend yet."));
        // Accepting adds the sender as a contact on the server, and the card then goes away.
        app.tap("btn_agree_add");
        SignInTest.waitFor(app, () -> get(me, "/v1/users/contacts").toString().contains(bea.id));
        assertTrue("accepted as a friend", get(me, "/v1/users/contacts").toString().contains(bea.id));
        SignInTest.waitFor(app, () -> !app.texts().contains("This person is not your friend yet."));
        assertFalse(app.describe(), app.texts().contains("This person is not your friend yet."));

        // The test goes back to the list and opens the second stranger's chat.
        app.back().tapText("cal9");
        SignInTest.waitFor(app, () -> app.texts().contains("This person is not your friend yet."));
        // Blacklisting is confirmed with OK, after which the server's block list must contain that
        // user.
        app.tap("btn_add_blacklist").tapText("OK");
        SignInTest.waitFor(app, () -> get(me, "/v1/users/blocks").toString().contains(cal.id));
        assertTrue("on the blacklist", get(me, "/v1/users/blocks").toString().contains(cal.id));
    }
}
