package lantevik.online.live;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import lantevik.online.live.activity.MainActivity;
import lantevik.online.live.activity.SplashActivity;
import lantevik.online.live.activity.UpdateActivity;
import lantevik.online.live.utils.Setting;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Shared across tests. Each save() overwrites the same keys, so only the values from the
     * current test's start are restored.
     */
    static final Map<Field, Object> SAVED = new HashMap<>();
    final PausedExecutorService bg = new PausedExecutorService();

    // Setting's statics, put back after each test (AdsTest too)
    @Before
    public void save() throws Exception {
        // getFields gives only public fields. Final ones are skipped because they cannot be set
        // back; the others are static, so they are read with a null receiver.
        for (Field f : Setting.class.getFields())
            if (!Modifier.isFinal(f.getModifiers())) SAVED.put(f, f.get(null));
    }

    @After
    public void restore() throws Exception {
        // Put AsyncTask's executor back before shutting bg, or later tests would queue tasks on a
        // dead executor.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        bg.shutdown();
        for (Map.Entry<Field, Object> e : SAVED.entrySet()) e.getKey().set(null, e.getValue());
    }

    // the splash's tasks run one by one; the server is set after LoadJsonRidoux's onPreExecute set its own
    SplashActivity splash(String url) {
        // Must come before the activity is built, so its first task waits on bg instead of running
        // at once.
        ShadowPausedAsyncTask.overrideExecutor(bg);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Setting.SERVER_URL = url + Setting.api;
        run();
        return s;
    }

    void run() {
        // Each pass runs the queued background work, then lets the main looper post results that
        // may queue the next task. A chain longer than four steps would stop unfinished.
        for (int i = 0; i < 4; i++, shadowOf(getMainLooper()).idle()) bg.runAll();
    }

    static void dialog(String title, String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        // alertTitle is the title view of the androidx AlertDialog layout.
        assertEquals(title, ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void splashEndsInTheLicenceRefusal() throws Exception {
        splash(TestServer.start());
        assertEquals("standin-key", Setting.apikey);
        dialog("Unauthorized Access", "Invalid purchase key: unauthorized access");
    }

    @Test
    public void serverDownOffersTryAgainWhichReruns() throws Exception {
        // Nothing normally listens on loopback port 1, so the connection is refused at once.
        splash("http://127.0.0.1:1/");
        assertEquals("Json file is invalid or server is down.", ShadowToast.getTextOfLatestToast());
        dialog("Server Error", "Could not connect to the server");
        // start() also points SERVER_URL back at the live server before the retry.
        TestServer.start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEGATIVE).performClick();
        run();
        dialog("Unauthorized Access", "Invalid purchase key: unauthorized access");
    }

    @Test
    public void signRefusalShowsTheVerifyDialog() throws Exception {
        // Set after start(), which would otherwise overwrite it with the speed_api address.
        Setting.SERVER_URL = TestServer.start() + "licence.php"; // answers every request "-1" + msg
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tv_nav_latest).performClick();
        // This test keeps the real thread pool, so it must poll rather than drain bg.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        dialog("Unauthorized Access", "Invalid purchase key: unauthorized access");
    }

    @Test
    public void updateRouteShowsTheNoteAndOpensTheUrl() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(bg);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.start();
        // Two rounds only, so the flag is set before the main looper's next pass.
        bg.runAll();
        shadowOf(getMainLooper()).idle();
        bg.runAll();
        Setting.showUpdateDialog = true; // as if app_details announced version 1 (the app is 2)
        shadowOf(getMainLooper()).idle();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), i.getComponent().getClassName());
        UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class, i).setup().get();
        assertEquals("Bug fixes.", ((TextView) u.findViewById(R.id.iv_noteDescription)).getText().toString());
        u.findViewById(R.id.btn_appUpdate).performClick();
        assertEquals(Uri.parse("https://example.com/app"), shadowOf(u).getNextStartedActivity().getData());
    }
}
