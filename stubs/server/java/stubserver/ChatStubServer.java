// Stands in for the chat app's server: the REST API under /v1/... with in-memory state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server. Start it with {@code main} (port from the first argument or the system
 * property stub.server.port, default 8080) or in-process with {@link #start(int)} / {@link #stop()}.
 * Replies are {"status": true, "data": ...}; errors are a non-2xx with {"kind", "message"}.
 * SMS codes are printed to the log (the stand-in for the SMS gateway).
 * The websocket at /v1/websocket is served on its own port (system property stub.websocket.port,
 * default the REST port + 1): see {@link WebSocketServer}.
 */
public final class ChatStubServer {

    public static final long ACCESS_TOKEN_SECONDS = 7 * 24 * 3600;
    private static volatile long accessTokenSeconds = ACCESS_TOKEN_SECONDS;
    static final String TOKEN_TYPE = "Bearer";

    private static ChatStubServer running;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().create();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final Object lock = new Object();

    // In-memory state; every access holds lock.
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new LinkedHashSet<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    /** Where the websocket at /v1/websocket plugs in: told of each stored message and group event. */
    public interface WebSocketHub {
        void onMessage(Set<String> memberIds, JsonObject message);

        void onEvent(Set<String> userIds, String event, JsonObject data);
    }

    public volatile WebSocketHub webSocket;

    private ChatStubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        routes();
    }

    public static synchronized ChatStubServer start(int port) throws IOException {
        if (running != null) return running;
        running = new ChatStubServer(port);
        running.http.start();
        log("listening on http://127.0.0.1:" + running.port());
        ChatStubServer server = running;
        WebSocketServer webSocketServer = new WebSocketServer(Integer.getInteger("stub.websocket.port", server.port() + 1), server::userIdForToken);
        server.webSocket = webSocketServer;
        log("websocket on ws://127.0.0.1:" + webSocketServer.port() + "/v1/websocket");
        return running;
    }

    /** Whether the user (by id) has a websocket open to the server. */
    public static boolean websocketConnected(String userId) {
        ChatStubServer server = running;
        return server != null && server.webSocket instanceof WebSocketServer
                && ((WebSocketServer) server.webSocket).connected(userId);
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        if (running.webSocket instanceof WebSocketServer) ((WebSocketServer) running.webSocket).stop();
        running = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to a phone number, as printed to the log. */
    public static String smsCode(String phone) {
        ChatStubServer server = running;
        if (server == null) return null;
        synchronized (server.lock) {
            return server.smsCodes.get(phone);
        }
    }

    /**
     * Makes a group (type 2) of the users with these user names, the first one its owner: the
     * operator's side, which the app has no call for. Returns the group id.
     */
    public static String createGroup(String displayName, String... usernames) {
        ChatStubServer server = running;
        synchronized (server.lock) {
            Group group = new Group();
            group.type = 2;
            group.name = displayName;
            group.displayName = displayName;
            for (String username : usernames) group.members.put(server.userByUsername(username).id, new Member());
            User owner = server.userByUsername(usernames[0]);
            group.ownerId = owner.id;
            server.groups.put(group.id, group);
            server.addMessage(group, owner, "group_create", "", null, null);
            return group.id;
        }
    }

    /** The push registration id a user's device last posted to /v1/notification/device, or null. */
    public static String deviceToken(String username) {
        ChatStubServer server = running;
        synchronized (server.lock) {
            return server.deviceTokens.get(server.userByUsername(username).id);
        }
    }

    /** How long the access tokens issued from now on last, in seconds (ACCESS_TOKEN_SECONDS unless set). */
    public static void setAccessTokenSeconds(long seconds) {
        accessTokenSeconds = seconds;
    }

    /** Ends every sign-in of a user (the operator's side, e.g. a ban): its tokens stop working. */
    public static void endSessions(String username) {
        ChatStubServer server = running;
        synchronized (server.lock) {
            String userId = server.userByUsername(username).id;
            server.accessTokens.values().removeIf(s -> s.userId.equals(userId));
            server.refreshTokens.values().removeIf(id -> id.equals(userId));
        }
    }

    /** A user's nickname as the server holds it, or null when no user has this user name. */
    public static String nickname(String username) {
        ChatStubServer server = running;
        synchronized (server.lock) {
            User user = server.userByUsername(username);
            return user == null ? null : user.nickname;
        }
    }

    /** Grants or withdraws a member's permission in a group (e.g. can_send_hyperlink): the operator's side. */
    public static void setPermission(String groupId, String username, String permission, boolean granted) {
        ChatStubServer server = running;
        synchronized (server.lock) {
            server.groups.get(groupId).members.get(server.userByUsername(username).id).permissions.put(permission, granted);
        }
    }

    /** Adds a contact to a user's list, as POST /v1/users/contacts does for a signed-in user. */
    public static void addContact(String username, String contactUsername) {
        ChatStubServer server = running;
        synchronized (server.lock) {
            server.userByUsername(username).contacts.add(server.userByUsername(contactUsername).id);
        }
    }

    /** Stores a PNG as a user's avatar, as POST /v1/users/avatar does for a signed-in user. */
    public static void setAvatar(String username, byte[] png) {
        ChatStubServer server = running;
        synchronized (server.lock) {
            StoredFile file = new StoredFile();
            file.bytes = png;
            file.mimeType = "image/png";
            file.type = "image";
            server.files.put(file.id, file);
            User user = server.userByUsername(username);
            user.avatar = "http://127.0.0.1:" + server.port() + "/v1/files/" + file.id;
            user.avatarThumbnail = user.avatar;
            user.updateAt = now();
        }
    }

    /** The reports received so far (user and group reports, with the reporter's id), oldest first. */
    public static List<String> reports() {
        ChatStubServer server = running;
        synchronized (server.lock) {
            List<String> all = new ArrayList<>();
            for (JsonObject report : server.reports) all.add(report.toString());
            return all;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.server.port", "8080"));
        start(port);
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    // ---- routing ----

    private interface Handler {
        Object handle(Call call) throws ApiError;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[a-z_]+}", "([^/]+)"));
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final class Call {
        final HttpExchange exchange;
        final List<String> params = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        byte[] body;
        JsonElement template;
        User user;
        String token;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String param(int i) {
            return params.get(i);
        }

        JsonObject json() throws ApiError {
            try {
                JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (element.isJsonObject()) return element.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new ApiError(400, "validation:body", "Body is not a JSON object");
        }

        String string(String name) throws ApiError {
            JsonElement value = json().get(name);
            if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
                throw new ApiError(400, "validation:" + name, name + " is required");
            }
            return value.getAsString();
        }

        String optString(String name) throws ApiError {
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    static final class ApiError extends Exception {
        final int code;
        final String kind;

        ApiError(int code, String kind, String message) {
            super(message);
            this.code = code;
            this.kind = kind;
        }
    }

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String requestId = UUID.randomUUID().toString();
        exchange.getResponseHeaders().set("X-Morse-Request-Id", requestId);
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String reply;
        try {
            Call call = new Call(exchange);
            call.body = readAll(exchange.getRequestBody());
            parseQuery(exchange.getRequestURI().getRawQuery(), call.query);
            Route found = null;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(method) && m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) {
                        call.params.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
                    }
                    found = route;
                    break;
                }
            }
            if (found == null) throw new ApiError(404, "not_found", "No route " + method + " " + path);
            Object data;
            synchronized (lock) {
                if (found.auth) authenticate(call);
                data = found.handler.handle(call);
            }
            if (data instanceof StoredFile) {
                sendFile(exchange, (StoredFile) data);
                log(method + " " + path + " -> 200 (file)");
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", true);
            if (data != null) body.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            reply = body.toString();
        } catch (ApiError e) {
            code = e.code;
            JsonObject body = new JsonObject();
            body.addProperty("kind", e.kind);
            body.addProperty("message", e.getMessage());
            reply = body.toString();
        } catch (RuntimeException e) {
            code = 500;
            JsonObject body = new JsonObject();
            body.addProperty("kind", "internal_error");
            body.addProperty("message", String.valueOf(e));
            reply = body.toString();
            e.printStackTrace();
        }
        log(method + " " + path + " -> " + code + (code == 200 ? "" : " " + reply));
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The user a valid access token belongs to, or null (the websocket's sign-in). */
    String userIdForToken(String token) {
        synchronized (lock) {
            Session session = accessTokens.get(token);
            if (session == null || session.expiresAt < System.currentTimeMillis() || !users.containsKey(session.userId)) return null;
            return session.userId;
        }
    }

    private void authenticate(Call call) throws ApiError {
        String header = call.exchange.getRequestHeaders().getFirst("Authorization");
        String token = header == null ? "" : header.replaceFirst("^" + TOKEN_TYPE + " ", "").trim();
        Session session = accessTokens.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis() || !users.containsKey(session.userId)) {
            throw new ApiError(401, "jwt_invalid", "Not signed in");
        }
        call.user = users.get(session.userId);
        call.token = token;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void sendFile(HttpExchange exchange, StoredFile file) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", file.mimeType);
        exchange.sendResponseHeaders(200, file.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.bytes);
        }
    }

    // ---- state ----

    static final class User {
        String id = UUID.randomUUID().toString();
        String username;
        String nickname;
        String password;
        String avatar = "";
        String avatarThumbnail = "";
        String country;
        String phone;
        long createAt = now();
        long updateAt = createAt;
        int notify = 1;
        int notifyDetail = 1;
        int sound = 1;
        int vibration = 1;
        final Set<String> contacts = new LinkedHashSet<>();
        final Set<String> blocks = new LinkedHashSet<>();
    }

    static final class Session {
        final String userId;
        final long expiresAt;

        Session(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    static final class Member {
        long joinAt = now();
        String lastRead = "";
        String lastViewed = "";
        int notify = 1;
        final Map<String, Boolean> permissions = new LinkedHashMap<>(Map.of(
                "can_send_messages", true, "can_send_hyperlink", true, "can_send_images", true));
    }

    static final class Group {
        String id = UUID.randomUUID().toString();
        String name;
        String displayName;
        String icon = "";
        String iconThumbnail = "";
        int type;
        String ownerId;
        long createAt = now();
        long updateAt = createAt;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Set<String> files = new LinkedHashSet<>();
    }

    static final class StoredFile {
        String id = UUID.randomUUID().toString();
        String mimeType;
        String type;
        byte[] bytes;
        long createAt = now();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    private JsonObject issueTokens(User user) {
        String access = randomToken();
        String refresh = randomToken();
        accessTokens.put(access, new Session(user.id, now() + accessTokenSeconds * 1000));
        refreshTokens.put(refresh, user.id);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("expires_in", accessTokenSeconds);
        token.addProperty("token_type", TOKEN_TYPE);
        token.addProperty("refresh_token", refresh);
        return token;
    }

    private User userByPhone(String phone) {
        for (User user : users.values()) if (user.phone.equals(phone)) return user;
        return null;
    }

    private User userByUsername(String username) {
        for (User user : users.values()) if (user.username.equals(username)) return user;
        return null;
    }

    private User requireUser(String id) throws ApiError {
        User user = users.get(id);
        if (user == null) throw new ApiError(404, "data_not_found", "No user " + id);
        return user;
    }

    private Group requireMemberGroup(Call call, String groupId) throws ApiError {
        Group group = groups.get(groupId);
        if (group == null || !group.members.containsKey(call.user.id)) {
            throw new ApiError(404, "data_not_found", "No group " + groupId);
        }
        return group;
    }

    private String baseUrl(Call call) {
        String host = call.exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + port());
    }

    private String fileUrl(Call call, StoredFile file) {
        return baseUrl(call) + "/v1/files/" + file.id;
    }

    private JsonObject userJson(User user, Group group, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("username", user.username);
        json.addProperty("nickname", user.nickname);
        json.addProperty("avatar", user.avatar);
        json.addProperty("avatar_thumbnail", user.avatarThumbnail);
        json.addProperty("country", user.country);
        json.addProperty("phone", user.phone);
        json.addProperty("create_at", user.createAt);
        json.addProperty("update_at", user.updateAt);
        if (group != null && group.members.containsKey(user.id)) {
            json.addProperty("join_at", group.members.get(user.id).joinAt);
        }
        if (viewer != null) json.addProperty("blocked", viewer.blocks.contains(user.id));
        json.addProperty("notify", user.notify);
        json.addProperty("notify_detail", user.notifyDetail);
        json.addProperty("sound", user.sound);
        json.addProperty("vibration", user.vibration);
        return json;
    }

    private JsonObject groupJson(Group group, User viewer) {
        Member member = group.members.get(viewer.id);
        JsonObject json = new JsonObject();
        json.addProperty("id", group.id);
        json.addProperty("name", group.name);
        String displayName = group.displayName;
        if (group.type == 1) {
            for (String id : group.members.keySet()) {
                if (!id.equals(viewer.id) && users.containsKey(id)) displayName = users.get(id).nickname;
            }
        }
        json.addProperty("display_name", displayName);
        json.addProperty("icon", group.icon);
        json.addProperty("icon_thumbnail", group.iconThumbnail);
        json.addProperty("type", group.type);
        json.addProperty("owner_id", group.ownerId);
        json.addProperty("last_read", readByOthers(group, viewer));
        json.add("last_message", group.messages.get(group.messages.size() - 1));
        json.addProperty("unread", unread(group, member, viewer));
        json.addProperty("last_viewed", member.lastViewed);
        json.addProperty("member_count", group.members.size());
        json.addProperty("notify", member.notify);
        json.addProperty("create_at", group.createAt);
        json.addProperty("update_at", group.updateAt);
        JsonObject auth = new JsonObject();
        auth.addProperty("role", group.ownerId.equals(viewer.id) ? "owner" : "member");
        auth.add("permissions", gson.toJsonTree(member.permissions));
        json.add("user_auth", auth);
        return json;
    }

    /** The latest message another member has read ("" when none has): how far the viewer's messages are read. */
    private static String readByOthers(Group group, User viewer) {
        String latest = "";
        for (JsonObject message : group.messages) {
            String id = message.get("id").getAsString();
            for (Map.Entry<String, Member> other : group.members.entrySet()) {
                if (!other.getKey().equals(viewer.id) && id.equals(other.getValue().lastRead)) latest = id;
            }
        }
        return latest;
    }

    private static int unread(Group group, Member member, User viewer) {
        int count = 0;
        for (int i = group.messages.size() - 1; i >= 0; i--) {
            JsonObject message = group.messages.get(i);
            if (message.get("id").getAsString().equals(member.lastViewed)) break;
            if (!message.get("user_id").getAsString().equals(viewer.id)) count++;
        }
        return count;
    }

    private JsonObject addMessage(Group group, User sender, String type, String text, StoredFile file, Call call) {
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("type", type);
        message.addProperty("user_id", sender.id);
        message.addProperty("group_id", group.id);
        message.addProperty("text", text);
        JsonArray fileIds = new JsonArray();
        JsonArray fileList = new JsonArray();
        if (file != null) {
            fileIds.add(file.id);
            fileList.add(fileJson(call, file));
            group.files.add(file.id);
        }
        message.add("file_ids", fileIds);
        message.add("files", fileList);
        if (call != null && call.template != null) message.add("template", call.template);
        long at = now();
        message.addProperty("update_at", at);
        message.addProperty("create_at", at);
        group.messages.add(message);
        group.updateAt = at;
        Member member = group.members.get(sender.id);
        if (member != null) member.lastViewed = message.get("id").getAsString();
        WebSocketHub hub = webSocket;
        if (hub != null) hub.onMessage(new LinkedHashSet<>(group.members.keySet()), message);
        return message;
    }

    private JsonObject fileJson(Call call, StoredFile file) {
        JsonObject json = new JsonObject();
        json.addProperty("id", file.id);
        json.addProperty("mimetype", file.mimeType);
        json.addProperty("type", file.type);
        json.addProperty("size", file.bytes.length);
        json.addProperty("url", fileUrl(call, file));
        json.addProperty("thumb_url", fileUrl(call, file));
        json.addProperty("create_at", file.createAt);
        return json;
    }

    private StoredFile storeUpload(Call call, String partName) throws ApiError {
        Map<String, Part> parts = Multipart.parse(call.exchange.getRequestHeaders().getFirst("Content-Type"), call.body);
        Part part = parts.get(partName);
        if (part == null || part.bytes.length == 0) throw new ApiError(400, "image_upload_failed", "No " + partName + " part");
        StoredFile file = new StoredFile();
        file.bytes = part.bytes;
        file.mimeType = part.contentType != null ? part.contentType : "image/jpeg";
        file.type = "image";
        files.put(file.id, file);
        return file;
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return array;
    }

    // ---- endpoints ----

    private void routes() {
        route("GET", "/v1/country", false, call -> {
            JsonArray countries = new JsonArray();
            String[][] known = {{"86", "CN"}, {"886", "TW"}, {"852", "HK"}, {"853", "MO"}, {"1", "US"}, {"44", "GB"}, {"81", "JP"}, {"82", "KR"}};
            for (String[] c : known) {
                JsonObject country = new JsonObject();
                country.addProperty("code", c[0]);
                country.addProperty("country", c[1]);
                countries.add(country);
            }
            return countries;
        });

        route("POST", "/v1/verification", false, call -> {
            String phone = call.string("phone");
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(phone, code);
            log("SMS to +" + phone + ": your verification code is " + code);
            return null;
        });

        route("POST", "/v1/verification/check", false, call -> {
            String phone = call.string("phone");
            String code = call.string("code");
            if (!code.equals(smsCodes.get(phone))) throw new ApiError(400, "validation:code", "Wrong verification code");
            verifiedPhones.add(phone);
            return null;
        });

        route("POST", "/v1/phone/check", false, call -> userByPhone(call.string("phone")) == null ? 1 : 2);

        route("POST", "/v1/username/check", false, call -> {
            if (userByUsername(call.string("username")) != null) {
                throw new ApiError(400, "duplicate_account", "Username is taken");
            }
            call.string("nickname");
            return null;
        });

        route("POST", "/v1/register", false, call -> {
            String phone = call.string("phone");
            String username = call.string("username");
            String password = call.string("password");
            String nickname = call.string("nickname");
            if (userByPhone(phone) != null || userByUsername(username) != null) {
                throw new ApiError(400, "duplicate_account", "Account exists");
            }
            if (!verifiedPhones.remove(phone)) throw new ApiError(400, "validation:code", "Phone number not verified");
            User user = new User();
            user.country = call.string("country");
            user.phone = phone;
            user.username = username;
            user.nickname = nickname;
            user.password = password;
            users.put(user.id, user);
            log("registered " + username + " (+" + phone + ")");
            return issueTokens(user);
        });

        route("POST", "/v1/login", false, call -> {
            String grant = call.optString("grant_type");
            if ("refresh_token".equals(grant)) {
                String userId = refreshTokens.remove(call.string("refresh_token"));
                if (userId == null || !users.containsKey(userId)) throw new ApiError(401, "jwt_invalid", "Refresh token not valid");
                return issueTokens(users.get(userId));
            }
            User user = userByPhone(call.string("phone"));
            if (user == null || !user.password.equals(call.string("password"))) {
                throw new ApiError(400, "login_rejected", "Phone number or password incorrect");
            }
            return issueTokens(user);
        });

        route("POST", "/v1/logout", false, call -> {
            String header = call.exchange.getRequestHeaders().getFirst("Authorization");
            if (header != null) accessTokens.remove(header.replaceFirst("^" + TOKEN_TYPE + " ", "").trim());
            return null;
        });

        route("POST", "/v1/recovery", false, call -> {
            String phone = call.string("phone");
            if (!call.string("code").equals(smsCodes.get(phone))) throw new ApiError(400, "validation:code", "Wrong verification code");
            smsCodes.remove(phone);
            User user = userByPhone(phone);
            if (user == null) throw new ApiError(400, "validation:phone", "No account for this phone number");
            String resetToken = randomToken();
            resetTokens.put(resetToken, user.id);
            JsonObject recovery = new JsonObject();
            recovery.addProperty("account", user.username);
            recovery.addProperty("reset_token", resetToken);
            return recovery;
        });

        route("POST", "/v1/users/password/reset", false, call -> {
            String header = call.exchange.getRequestHeaders().getFirst("Authorization");
            String token = header == null ? "" : header.replaceFirst("^" + TOKEN_TYPE + " ", "").trim();
            String userId = resetTokens.remove(token);
            if (userId == null || !users.containsKey(userId)) throw new ApiError(401, "jwt_invalid", "Reset token not valid");
            users.get(userId).password = call.string("new_password");
            return null;
        });

        route("GET", "/v1/users/me", true, call -> userJson(call.user, null, null));

        route("PUT", "/v1/users/me", true, call -> {
            call.user.nickname = call.string("nickname");
            call.user.updateAt = now();
            return userJson(call.user, null, null);
        });

        route("DELETE", "/v1/users/me", true, call -> {
            users.remove(call.user.id);
            accessTokens.values().removeIf(s -> s.userId.equals(call.user.id));
            refreshTokens.values().removeIf(id -> id.equals(call.user.id));
            for (User other : users.values()) {
                other.contacts.remove(call.user.id);
                other.blocks.remove(call.user.id);
            }
            for (Group group : groups.values()) group.members.remove(call.user.id);
            return null;
        });

        route("POST", "/v1/users/password", true, call -> {
            if (!call.user.password.equals(call.string("old_password"))) {
                throw new ApiError(400, "validation:old_password", "Old password incorrect");
            }
            call.user.password = call.string("new_password");
            return null;
        });

        route("POST", "/v1/users/notify", true, call -> {
            JsonObject body = call.json();
            call.user.notify = body.get("notify").getAsInt();
            call.user.notifyDetail = body.get("notify_detail").getAsInt();
            call.user.sound = body.get("sound").getAsInt();
            call.user.vibration = body.get("vibration").getAsInt();
            return null;
        });

        route("POST", "/v1/users/avatar", true, call -> {
            StoredFile file = storeUpload(call, "image");
            call.user.avatar = fileUrl(call, file);
            call.user.avatarThumbnail = call.user.avatar;
            call.user.updateAt = now();
            JsonObject avatar = new JsonObject();
            avatar.addProperty("avatar", call.user.avatar);
            avatar.addProperty("avatar_thumbnail", call.user.avatarThumbnail);
            return avatar;
        });

        route("GET", "/v1/files/{file_id}", false, call -> {
            StoredFile file = files.get(call.param(0));
            if (file == null) throw new ApiError(404, "data_not_found", "No file");
            return file;
        });

        route("GET", "/v1/users/blocks", true, call -> {
            List<JsonObject> blocked = new ArrayList<>();
            for (String id : call.user.blocks) if (users.containsKey(id)) blocked.add(userJson(users.get(id), null, call.user));
            return list(blocked);
        });

        route("POST", "/v1/users/blocks", true, call -> {
            call.user.blocks.add(requireUser(call.string("user_id")).id);
            return null;
        });

        route("DELETE", "/v1/users/blocks/{user_id}", true, call -> {
            if (!call.user.blocks.remove(call.param(0))) throw new ApiError(404, "data_not_found", "Not blocked");
            return null;
        });

        route("GET", "/v1/users/contacts", true, call -> {
            List<JsonObject> contacts = new ArrayList<>();
            for (String id : call.user.contacts) if (users.containsKey(id)) contacts.add(userJson(users.get(id), null, call.user));
            return list(contacts);
        });

        route("POST", "/v1/users/contacts", true, call -> {
            // The app adds a contact by user name (member page, conversation) as well as by id.
            User contact = userByUsername(call.string("user_id"));
            if (contact == null) contact = requireUser(call.string("user_id"));
            if (contact.id.equals(call.user.id)) throw new ApiError(400, "action_rejected", "Cannot add yourself");
            if (contact.blocks.contains(call.user.id)) throw new ApiError(400, "action_rejected", "Blocked by this user");
            call.user.contacts.add(contact.id);
            return null;
        });

        route("DELETE", "/v1/users/contacts/{user_id}", true, call -> {
            if (!call.user.contacts.remove(call.param(0))) throw new ApiError(404, "data_not_found", "Not a contact");
            return null;
        });

        route("POST", "/v1/contacts/search", true, call -> {
            User found = userByUsername(call.string("username"));
            if (found == null) found = userByPhone(call.string("username"));
            if (found == null) throw new ApiError(404, "data_not_found", "No such user");
            return userJson(found, null, call.user);
        });

        route("POST", "/v1/users/report", true, call -> {
            JsonObject report = call.json();
            requireUser(call.string("user_id"));
            report.addProperty("reporter", call.user.id);
            reports.add(report);
            log("user report " + report);
            return null;
        });

        route("GET", "/v1/share", true, call -> {
            JsonObject share = new JsonObject();
            share.addProperty("title", "Chat with " + call.user.nickname);
            share.addProperty("content", "Add me as a friend: " + call.user.username);
            return share;
        });

        route("POST", "/v1/notification/device", true, call -> {
            deviceTokens.put(call.user.id, call.string("device_token"));
            return null;
        });

        route("GET", "/v1/users/groups", true, call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (Group group : groups.values()) if (group.members.containsKey(call.user.id)) mine.add(groupJson(group, call.user));
            return list(mine);
        });

        route("POST", "/v1/groups/direct", true, call -> {
            User other = requireUser(call.string("user_id"));
            Group direct = null;
            for (Group group : groups.values()) {
                if (group.type == 1 && group.members.containsKey(call.user.id) && group.members.containsKey(other.id)) direct = group;
            }
            if (direct == null) {
                direct = new Group();
                direct.type = 1;
                direct.name = call.user.id + "," + other.id;
                direct.displayName = other.nickname;
                direct.ownerId = call.user.id;
                direct.members.put(call.user.id, new Member());
                direct.members.put(other.id, new Member());
                groups.put(direct.id, direct);
                addMessage(direct, call.user, "group_create", "", null, call);
                WebSocketHub hub = webSocket;
                if (hub != null) {
                    JsonObject data = new JsonObject();
                    data.addProperty("group_id", direct.id);
                    data.addProperty("user_id", call.user.id);
                    hub.onEvent(Set.of(other.id), "group_add", data);
                }
            }
            JsonObject added = new JsonObject();
            added.addProperty("group_id", direct.id);
            added.addProperty("type", direct.type);
            added.addProperty("create_at", java.time.Instant.ofEpochMilli(direct.createAt).toString());
            added.addProperty("update_at", java.time.Instant.ofEpochMilli(direct.updateAt).toString());
            return added;
        });

        route("GET", "/v1/groups/{group_id}", true, call -> groupJson(requireMemberGroup(call, call.param(0)), call.user));

        route("PUT", "/v1/groups/{group_id}", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            String title = call.optString("display_name");
            JsonElement notify = call.json().get("notify");
            if (title != null) {
                group.displayName = title;
                addMessage(group, call.user, "group_displayname", title, null, call);
            }
            if (notify != null && !notify.isJsonNull()) group.members.get(call.user.id).notify = notify.getAsInt();
            group.updateAt = now();
            return null;
        });

        route("POST", "/v1/groups/{group_id}/clear", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            Member member = group.members.get(call.user.id);
            if (!group.messages.isEmpty()) member.lastViewed = group.messages.get(group.messages.size() - 1).get("id").getAsString();
            return null;
        });

        route("POST", "/v1/groups/{group_id}/report", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            JsonObject report = call.json();
            report.addProperty("group_id", group.id);
            report.addProperty("reporter", call.user.id);
            reports.add(report);
            log("group report " + report);
            return null;
        });

        route("POST", "/v1/groups/{group_id}/view", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            String messageId = call.string("message_id");
            Member member = group.members.get(call.user.id);
            member.lastViewed = messageId;
            member.lastRead = messageId;
            WebSocketHub hub = webSocket;
            if (hub != null) {
                JsonObject data = new JsonObject();
                data.addProperty("group_id", group.id);
                data.addProperty("user_id", call.user.id);
                data.addProperty("last_read_message_id", messageId);
                Set<String> others = new LinkedHashSet<>(group.members.keySet());
                others.remove(call.user.id);
                hub.onEvent(others, "group_read", data);
            }
            return messageId;
        });

        route("GET", "/v1/groups/{group_id}/members", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            List<JsonObject> members = new ArrayList<>();
            for (String id : group.members.keySet()) if (users.containsKey(id)) members.add(userJson(users.get(id), group, call.user));
            return list(members);
        });

        route("GET", "/v1/groups/{group_id}/members/{member_id}", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            if (!group.members.containsKey(call.param(1))) throw new ApiError(404, "data_not_found", "Not a member");
            return userJson(requireUser(call.param(1)), group, call.user);
        });

        route("DELETE", "/v1/groups/{group_id}/members/{user_id}", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            String userId = call.param(1);
            if (!userId.equals(call.user.id) && !group.ownerId.equals(call.user.id)) {
                throw new ApiError(403, "forbidden", "Only the owner removes members");
            }
            if (group.members.remove(userId) == null) throw new ApiError(404, "data_not_found", "Not a member");
            User removed = users.get(userId);
            if (removed != null) {
                addMessage(group, call.user, userId.equals(call.user.id) ? "member_left" : "remove_member", removed.nickname, null, call);
            }
            return null;
        });

        route("GET", "/v1/groups/{group_id}/files/{file_id}", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            StoredFile file = files.get(call.param(1));
            if (file == null || !group.files.contains(file.id)) throw new ApiError(404, "data_not_found", "No file");
            return fileJson(call, file);
        });

        route("POST", "/v1/messages", true, call -> {
            String contentType = call.exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                Map<String, Part> parts = Multipart.parse(contentType, call.body);
                Part groupPart = parts.get("group_id");
                if (groupPart == null) throw new ApiError(400, "validation:group_id", "group_id is required");
                Group group = requireMemberGroup(call, new String(groupPart.bytes, StandardCharsets.UTF_8).trim());
                StoredFile file = storeUpload(call, "file");
                return addMessage(group, call.user, "image", "", file, call);
            }
            Group group = requireMemberGroup(call, call.string("group_id"));
            call.template = call.json().get("template");
            if (group.type == 1) {
                for (String id : group.members.keySet()) {
                    User other = users.get(id);
                    if (other != null && other.blocks.contains(call.user.id)) throw new ApiError(400, "action_rejected", "Blocked by this user");
                }
            }
            return addMessage(group, call.user, call.string("type"), call.string("text"), null, call);
        });

        route("GET", "/v1/groups/{group_id}/messages", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            List<JsonObject> all = group.messages;
            int limit = call.query.containsKey("limit") ? Integer.parseInt(call.query.get("limit")) : 50;
            boolean older = !"next".equals(call.query.get("direction")) && !"after".equals(call.query.get("direction"));
            int from = all.size();
            if (call.query.containsKey("msg_id")) {
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).get("id").getAsString().equals(call.query.get("msg_id"))) from = older ? i : i + 1;
                }
            } else if (call.query.containsKey("timestamp")) {
                long at = Long.parseLong(call.query.get("timestamp"));
                from = 0;
                while (from < all.size() && all.get(from).get("create_at").getAsLong() < at) from++;
                if (!older) while (from < all.size() && all.get(from).get("create_at").getAsLong() <= at) from++;
            } else if (!older) {
                from = 0;
            }
            List<JsonObject> page = older
                    ? all.subList(Math.max(0, from - limit), from)
                    : all.subList(from, Math.min(all.size(), from + limit));
            return list(page);
        });

        route("GET", "/v1/groups/{group_id}/messages/{message_id}", true, call -> {
            Group group = requireMemberGroup(call, call.param(0));
            for (JsonObject message : group.messages) {
                if (message.get("id").getAsString().equals(call.param(1))) return message;
            }
            throw new ApiError(404, "data_not_found", "No message");
        });
    }

    // ---- multipart/form-data ----

    static final class Part {
        String contentType;
        byte[] bytes;
    }

    static final class Multipart {
        static Map<String, Part> parse(String contentType, byte[] body) throws ApiError {
            Map<String, Part> parts = new HashMap<>();
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
            if (!b.find()) throw new ApiError(400, "image_upload_failed", "Not multipart");
            byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delimiter, start);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                int dataStart = headerEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2);
                part.bytes = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                String name = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(line);
                        if (n.find()) name = n.group(1);
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                if (name != null) parts.put(name, part);
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
