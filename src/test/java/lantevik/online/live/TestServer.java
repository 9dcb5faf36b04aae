package lantevik.online.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import lantevik.online.live.utils.Setting;

/** Starts the server stand-in (stubs/server) once on a free port, and waits for the app's background work. */
public final class TestServer {

    private static String url;

    /** The server's base URL; also points Setting.SERVER_URL at it, as the splash would. */
    public static synchronized String start() throws Exception {
        if (url == null) {
            int port;
            // The free port is read and then released. Another process could take it before the
            // server binds.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // The path is relative, so tests must run from the repo root.
            Process server = new ProcessBuilder("java", "stubs/server/SpeedApi.java", String.valueOf(port))
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            // Blocks until the server reports listening, so the first request cannot arrive before
            // it binds.
            for (String line = out.readLine(); !line.contains("listening"); line = out.readLine()) {
            }
            url = "http://127.0.0.1:" + port + "/";
        }
        Setting.SERVER_URL = url + Setting.api;
        return url;
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after about 5 s (200 × 25 ms) without failing. The caller's assertion reports
        // it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
