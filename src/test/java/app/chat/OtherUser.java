/*
 * Acts as a second account through the server's JSON API. The constructor registers the phone with
 * SignInTest.registerOnServer, logs in for an access token and then reads its own id from
 * /v1/users/me, so a new instance is ready for authenticated calls. sendDirect and send post with
 * that token, and the static call method is the HTTP helper they and the tests share.
 */
package app.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.entrance.SignInTest;

/** Another person on the stand-in server, acting through its REST API (password abcd1234). */
final class OtherUser {
    final String token;
    final String id;

    OtherUser(String phone, String name) throws IOException {
        SignInTest.registerOnServer(phone, name, "abcd1234");
        token = call("POST", "/v1/login", null, "{\"phone\":\"" + phone + "\",\"password\":\"abcd1234\"}")
                .getAsJsonObject().get("access_token").getAsString();
        // Other accounts address this one by this id, as sendDirect and the block call do.
        id = call("GET", "/v1/users/me", token, null).getAsJsonObject().get("id").getAsString();
    }

    /** Opens (or finds) the direct chat with the user and posts a text there; gives the group id. */
    String sendDirect(String userId, String text) throws IOException {
        String group = call("POST", "/v1/groups/direct", token, "{\"user_id\":\"" + userId + "\"}")
                .getAsJsonObject().get("group_id").getAsString();
        send(group, text);
        return group;
    }

    JsonElement send(String groupId, String text) throws IOException {
        return call("POST", "/v1/messages", token, "{\"group_id\":\"" + groupId + "\",\"type\":\"text\",\"text\":\"" + text + "\"}");
    }

    /** The "data" of the server's reply. */
    static JsonElement call(String method, String path, String token, String json) throws IOException {
        // The port lookup matches registerOnServer's, so both reach the same server; 18321 is used
        // when stub.server.port is unset.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                + Integer.getInteger("stub.server.port", 18321) + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Content-Type", "application/json");
        // A null token sends no Authorization header, which the login call relies on.
        if (token != null) http.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws IOException here on an error status, so a refused call fails
        // the test.
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the data member of the reply is returned; Gson gives null if it is missing.
        return JsonParser.parseString(body).getAsJsonObject().get("data");
    }
}
