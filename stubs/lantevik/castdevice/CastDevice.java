// Stand-in for a Chromecast receiver: one in-memory device that the cast menu connects to; it keeps the last media sent to it.
package lantevik.castdevice;

public class CastDevice {

    private static boolean connected;
    private static String loadedUrl, loadedTitle, loadedContentType;

    public static void connect() {
        connected = true;
    }

    public static void disconnect() {
        connected = false;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static String getName() {
        return "Living Room TV";
    }

    public static void load(String url, String title, String contentType) {
        if (connected) {
            loadedUrl = url;
            loadedTitle = title;
            loadedContentType = contentType;
        }
    }

    public static String getLoadedUrl() {
        return loadedUrl;
    }

    public static String getLoadedTitle() {
        return loadedTitle;
    }

    public static String getLoadedContentType() {
        return loadedContentType;
    }
}
