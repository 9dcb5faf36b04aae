/*
 * Robolectric tests of interstitial and banner placement. A fake interstitial counts show calls
 * and dismisses itself at once, so showInter's callback path runs synchronously. The tap listener
 * appends position and type to taps, which records the order in which taps are handed on. Setting
 * is saved before each test and restored after it, and the shared loaded ad is cleared.
 */
package lantevik.online.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lantevik.online.live.activity.MainActivity;
import lantevik.online.live.activity.SettingActivity;
import lantevik.online.live.activity.player.TVDetailsActivity;
import lantevik.online.live.utils.AdManagerAdmobInter;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.Setting;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Used only for its save and restore of Setting's values around each test.
     */
    final SplashTest settings = new SplashTest();
    String taps = "";
    int shows;
    final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * For example, showInter(2, "b") appends "2b".
     */
    final Methods m = new Methods(a, (position, type) -> taps += position + type);

    // records show(), then closes as a user would
    class Ad extends InterstitialAd {
        FullScreenContentCallback closed;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback c) {
            // The callback is kept so that show can dismiss through it.
            closed = c;
        }

        @Override
        public void show(Activity activity) {
            shows++;
            // Dismissing at once means the clearing, reloading and tap hand-on all run inside
            // show.
            closed.onAdDismissedFullScreenContent();
        }
    }

    @Before
    public void save() throws Exception {
        settings.save();
        Setting.isInterAd = true;
        Setting.interstitialAdType = "admob";
        // adCount is static, so it is zeroed here for each test to count from the start.
        Setting.adCount = 0;
    }

    @After
    public void restore() throws Exception {
        settings.restore();
        // Clears the shared ad slot so a fake ad cannot carry over into another test.
        AdManagerAdmobInter.setAd(null);
    }

    @Test
    public void tapOnALatestChannelShowsTheInterstitialThenOpensIt() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_nav_latest).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("Latest").getView().findViewById(R.id.rv);
        // The Latest list loads asynchronously, so the test waits until a row exists.
        TestServer.await(() -> rv.getChildCount() > 0);
        // An interval of 1 makes every tap due.
        Setting.interstitialAdShow = 1;
        AdManagerAdmobInter.setAd(new Ad());
        rv.getChildAt(0).performClick();
        assertEquals(1, shows);
        assertEquals(TVDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The dismissal cleared the used ad, and no new one is in place yet.
        assertNull(new AdManagerAdmobInter(a).getAd());
    }

    @Test
    public void everyNthTapShowsTheLoadedAdAndTheCountWraps() {
        Setting.interstitialAdShow = 3;
        AdManagerAdmobInter.setAd(new Ad());
        // With an interval of 3, only the third tap (i = 2) shows the ad. The count resets to 0
        // and the fourth tap leaves it at 1, while all four taps reach the listener in order.
        for (int i = 0; i < 4; i++) m.showInter(i, "t");
        assertEquals(1, shows);
        assertEquals(1, Setting.adCount);
        assertEquals("0t1t2t3t", taps);
    }

    @Test
    public void withNoAdToShowEveryTapHandsOnAtOnce() {
        Setting.interstitialAdShow = 1;
        m.showInter(1, "a"); // admob: none loaded
        Setting.interstitialAdType = "facebook";
        m.showInter(2, "b"); // facebook: its stand-in never loads
        // The ad is loaded below, but interstitials are switched off here.
        Setting.isInterAd = false;
        Setting.interstitialAdType = "admob";
        AdManagerAdmobInter.setAd(new Ad());
        m.showInter(3, "c"); // switched off
        assertEquals(0, shows);
        // No ad shows, and each tap is handed on at once and in order.
        assertEquals("1a2b3c", taps);
    }

    @Test
    public void bannerIsAddedOnlyWhenSwitchedOn() {
        // on is 0 and then 1, used both as the switch and as the expected child count of
        // ll_adView.
        for (int on = 0; on < 2; on++) {
            Setting.isBannerAd = on == 1;
            SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(on, ((LinearLayout) s.findViewById(R.id.ll_adView)).getChildCount());
        }
    }
}
