/*
 * Robolectric tests that drive the settings screen and a few info screens, then check the theme,
 * window flags, toolbar colour, dialog state, started intents, cache-size text and the VPN route
 * that result. The tests change static Setting fields, so a snapshot of those fields is written
 * back after each test. Many settings clicks recreate the activity. tap() waits for the controller
 * to hold the new instance and returns it. Later lookups must use that instance, not the old one.
 */
package lantevik.online.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;

import lantevik.online.live.activity.*;
import lantevik.online.live.utils.Setting;

import static android.view.WindowManager.LayoutParams.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit 4 builds a new instance for each test method, so this snapshot is taken before every
     * test. The order here must match the indexes read in restore().
     */
    private final Object[] saved = {Setting.isDarkMode, Setting.isDarkModeTheme, Setting.isStatusBar, Setting.isToolBarColor,
            Setting.isColor, Setting.grid, Setting.isVpnBlock, Setting.isRTL, Setting.isScreenshot, Setting.description};
    /**
     * Set by open(). tap() reads it to see whether the activity was recreated.
     */
    private ActivityController<SettingActivity> settings;

    @After
    public void restore() {
        Setting.isDarkMode = (Boolean) saved[0];
        // isDarkModeTheme, isStatusBar and grid are cast to primitives, which unboxes the saved
        // value. The other fields are cast to Boolean or String.
        Setting.isDarkModeTheme = (int) saved[1];
        Setting.isStatusBar = (boolean) saved[2];
        Setting.isToolBarColor = (Boolean) saved[3];
        Setting.isColor = (String) saved[4];
        Setting.grid = (int) saved[5];
        Setting.isVpnBlock = (Boolean) saved[6];
        Setting.isRTL = (Boolean) saved[7];
        Setting.isScreenshot = (Boolean) saved[8];
        Setting.description = (String) saved[9];
    }

    /**
     * Clicks the view and then polls until the controller returns a different activity than
     * before. That change shows the click recreated the screen. If no recreate happens,
     * TestServer.await gives up after 200 rounds of 25 ms (about 5 s). The old instance is then
     * returned and the test's later checks fail.
     */
    private SettingActivity tap(View view) throws Exception {
        SettingActivity old = settings.get();
        view.performClick();
        TestServer.await(() -> settings.get() != old);
        return settings.get();
    }

    /**
     * The server must start first, because TestServer.start() points Setting.SERVER_URL at it
     * before the activity's onCreate runs.
     */
    private SettingActivity open() throws Exception {
        TestServer.start();
        settings = Robolectric.buildActivity(SettingActivity.class).setup();
        return settings.get();
    }

    /**
     * Turns the applied theme resource id into its style name, such as "AppTheme.DarkBlue".
     */
    private static String theme(Activity a) {
        return a.getResources().getResourceEntryName(shadowOf(a).callGetThemeResId());
    }

    @Test
    public void themeButtonsRecreateInStoredMode() throws Exception {
        // Each tap returns the recreated activity. That is why later rows look up their button on
        // the latest instance.
        SettingActivity a = tap(open().findViewById(R.id.tv_dark_blue));
        assertEquals("AppTheme.DarkBlue", theme(a));
        assertEquals("AppTheme.DarkGrey", theme(tap(a.findViewById(R.id.tv_dark_grey))));
        assertEquals("AppTheme.Dark", theme(tap(settings.get().findViewById(R.id.tv_dark))));
        assertEquals("AppTheme", theme(tap(settings.get().findViewById(R.id.tv_classic))));
    }

    @Test
    public void switchesAndColourPickTakeEffect() throws Exception {
        SettingActivity a = tap(open().findViewById(R.id.switch_apps_full));
        // A non-zero result of the mask shows FLAG_FULLSCREEN was added to the recreated window.
        assertNotEquals(0, a.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        a = tap(a.findViewById(R.id.switch_as));
        assertEquals(0xFF545D6E, ((ColorDrawable) a.findViewById(R.id.toolbar_setting).getBackground()).getColor());

        // The colour dialog marks the current choice with the check drawable. Before the pick,
        // color_7 has it and color_12 does not. Tapping color_12 recreates the screen with the new
        // toolbar colour.
        a.findViewById(R.id.ll_color).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int check = R.drawable.ic_round_check;
        assertEquals(check, shadowOf(((ImageView) dialog.findViewById(R.id.color_7)).getDrawable()).getCreatedFromResId());
        assertNotEquals(check, shadowOf(((ImageView) dialog.findViewById(R.id.color_12)).getDrawable()).getCreatedFromResId());
        a = tap(dialog.findViewById(R.id.color_12));
        assertEquals(0xFFE91E63, ((ColorDrawable) a.findViewById(R.id.toolbar_setting).getBackground()).getColor());
    }

    @Test
    public void gridChoiceReachesLatestColumns() throws Exception {
        open().findViewById(R.id.ll_grid).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is checked when the dialog opens. Choosing position 0 and confirming is
        // expected to give the latest list 2 columns.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog.getListView()).performItemClick(0);
        SettingActivity a = tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Pressing home must start MainActivity. That intent is then used to build the main
        // screen, so the stored grid choice is read there.
        shadowOf(a).clickMenuItem(android.R.id.home);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        m.findViewById(R.id.tv_nav_latest).performClick();
        // The condition is always false, so this runs every polling round (about 5 s) to let the
        // latest list load.
        TestServer.await(() -> false);
        RecyclerView rv = m.getSupportFragmentManager().findFragmentByTag("Latest").getView().findViewById(R.id.rv);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
    }

    @Test
    public void cacheRowSizesBothFoldersAndClears() throws Exception {
        // One 1024-byte file goes in a subfolder of the internal cache and one in the root of the
        // external cache. The row shows "2 kB" only if both folders are counted, nested files
        // included: 1024 + 1024 = 2048 bytes.
        android.content.Context app = RuntimeEnvironment.getApplication();
        File nested = new File(app.getCacheDir(), "img/a.bin");
        nested.getParentFile().mkdirs();
        Files.write(nested.toPath(), new byte[1024]);
        Files.write(new File(app.getExternalCacheDir(), "b.bin").toPath(), new byte[1024]);
        SettingActivity a = open();
        TextView size = a.findViewById(R.id.tv_cachesize);
        assertEquals("2 kB", "" + size.getText());
        a.findViewById(R.id.ll_cache).performClick();
        // Waits for the clear to report "0 MB". The assert after it repeats the check, because
        // await returns even when it times out.
        TestServer.await(() -> "0 MB".equals("" + size.getText()));
        assertEquals("0 MB", "" + size.getText());
        assertFalse(nested.exists());
    }

    @Test
    public void rowsOpenAboutAndServersPrivacyPage() throws Exception {
        SettingActivity a = open();
        a.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_privacy).performClick();
        Activity p = Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The server has already started, so start() just returns the stored base URL. The WebView
        // must load that URL plus privacy_policy.php.
        assertEquals(TestServer.start() + "privacy_policy.php", shadowOf((WebView) p.findViewById(R.id.privacy_policy)).getLastLoadedUrl());
    }

    @Test
    public void vpnRouteOnlyWhenBlockedAndVpnUp() throws Exception {
        // With the block on and no VPN transport on the active network, AboutActivity must start
        // nothing.
        Setting.isVpnBlock = true;
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNull(shadowOf(a).getNextStartedActivity());

        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Adding TRANSPORT_VPN to the active network's capabilities should make the next
        // AboutActivity route to VPNActivity and finish itself.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(VPNActivity.class.getName(), route.getComponent().getClassName());
        assertTrue(a.isFinishing());
        Activity v = Robolectric.buildActivity(VPNActivity.class, route).setup().get();
        v.findViewById(R.id.btnProceed).performClick();
        assertTrue(v.isFinishing());

        // With the block off, building AboutActivity again must start no route.
        Setting.isVpnBlock = false;
        a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void infoScreensCloseAndFollowRtlScreenshotFlags() throws Exception {
        Setting.description = "Bug fixes.";
        // The chained assignment sets both flags. UpdateActivity should then lay out right to left
        // and carry FLAG_SECURE.
        Setting.isRTL = Setting.isScreenshot = true;
        Activity u = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertEquals("Bug fixes.", "" + ((TextView) u.findViewById(R.id.iv_noteDescription)).getText());
        assertEquals(View.LAYOUT_DIRECTION_RTL, u.getWindow().getDecorView().getLayoutDirection());
        assertNotEquals(0, u.getWindow().getAttributes().flags & FLAG_SECURE);
        u.findViewById(R.id.iv_close).performClick();
        assertTrue(u.isFinishing());

        // Both flags are switched off for MaintenanceActivity. A zero mask result shows
        // FLAG_SECURE is absent.
        Setting.isRTL = Setting.isScreenshot = false;
        Activity m = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_LTR, m.getWindow().getDecorView().getLayoutDirection());
        assertEquals(0, m.getWindow().getAttributes().flags & FLAG_SECURE);
        m.findViewById(R.id.btn_maintenance_close).performClick();
        assertTrue(m.isFinishing());
    }
}
