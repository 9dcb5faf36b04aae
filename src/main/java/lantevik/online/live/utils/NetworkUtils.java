/*
 * Small helpers for screen width, a connectivity check, YouTube id extraction, and blocking GET
 * and form POST requests that return the body as UTF-8 text. Both requests use open, which sets
 * 15-second timeouts, and read, which always disconnects afterwards. They can block and throw
 * IOException, so callers must run them off the main thread.
 */
package lantevik.online.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtils {

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube\\.com/(?:watch\\?v=|embed/|live/)|youtu\\.be/)([\\w-]+)");

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which makes this
        // return false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getVideoId(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // Input that does not match is returned unchanged, so callers get either an id or the
        // original URL back.
        return matcher.find() ? matcher.group(1) : url;
    }

    public static String getRequest(String url) throws IOException {
        return read(open(url));
    }

    // POSTs the form field "data", returns the answer's body
    public static String postRequest(String url, String data) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // try-with-resources closes the request body before the response is read.
        try (OutputStream os = conn.getOutputStream()) {
            // The data is URL-encoded so characters like & or = inside it cannot split the form
            // field; "a=b" is sent as data=a%3Db.
            os.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return read(conn);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading are each limited to 15 seconds; going over either throws
        // SocketTimeoutException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        try {
            // getInputStream throws for HTTP error statuses, so an error reply surfaces as an
            // IOException rather than as a body.
            return IOUtils.toString(conn.getInputStream(), StandardCharsets.UTF_8);
        } finally {
            // Disconnecting in finally releases the connection whether reading succeeded or threw.
            conn.disconnect();
        }
    }
}
