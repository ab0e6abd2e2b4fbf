package app.valtedex.android;

/**
 * The app's build constants (what the Android Gradle plugin generates; this build has no Gradle).
 * The REST and websocket hosts are read from the system properties pelbebex.api.url and
 * pelbebex.websocket.url, so runs can point the app at the stand-in server.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "app.valtedex.android";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.1.0";

    public static final String API_URL_PROPERTY = "pelbebex.api.url";
    public static final String WEBSOCKET_URL_PROPERTY = "pelbebex.websocket.url";

    private BuildConfig() {
    }

    public static String apiUrl(String defaultUrl) {
        return System.getProperty(API_URL_PROPERTY, defaultUrl);
    }

    public static String webSocketUrl(String defaultUrl) {
        return System.getProperty(WEBSOCKET_URL_PROPERTY, defaultUrl);
    }
}
