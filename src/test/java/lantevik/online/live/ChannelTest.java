/*
 * Robolectric tests of TVDetailsActivity against TestServer: channel details and related channels,
 * the recent list in the database, the favourite heart, the player fragment chosen for each
 * channel, full-screen mode, premium content, casting and video id parsing. JUnit builds a new
 * instance for each test, so the fields capture the static Setting values before the test changes
 * them, and restore puts them back and disconnects CastDevice afterwards.
 */
package lantevik.online.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import lantevik.castdevice.CastDevice;
import lantevik.online.live.activity.LoginActivity;
import lantevik.online.live.activity.PurchasesActivity;
import lantevik.online.live.activity.player.TVDetailsActivity;
import lantevik.online.live.fragment.player.*;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemUser;
import lantevik.online.live.utils.DBHelper;
import lantevik.online.live.utils.NetworkUtils;
import lantevik.online.live.utils.Setting;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    final ItemUser user = Setting.itemUser;
    final boolean logged = Setting.isLogged, purchases = Setting.isPurchases;

    @After
    public void restore() {
        Setting.itemUser = user;
        Setting.isLogged = logged;
        Setting.isPurchases = purchases;
        CastDevice.disconnect();
    }

    static TVDetailsActivity open(String id) throws Exception {
        TestServer.start();
        TVDetailsActivity a = Robolectric.buildActivity(TVDetailsActivity.class, new Intent().putExtra("id", id)).setup().get();
        // The channel has loaded once the progress bar is GONE, for a found channel as well as a
        // missing one.
        TestServer.await(() -> a.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return a;
    }

    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Gives null when the view does not exist yet, which is how tests wait for a snackbar to
        // appear.
        return v == null ? null : v.getText().toString();
    }

    static Fragment player(TVDetailsActivity a) {
        // Idling the main looper commits pending fragment transactions, so the player section
        // holds the current fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.playerSection);
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static int heart(Activity a) {
        // Gives the drawable resource the heart was created from: ic_heart2 marks a favourite and
        // ic_heart a channel that is not one.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsChannelRecordsRecentAndLoadsRelatedInPlace() throws Exception {
        TVDetailsActivity a = open("4");
        assertEquals("Sport Highlights", text(a, R.id.tv_title_all));
        assertTrue(text(a, R.id.tv_views).matches("\\d\\.\\dk views"));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView_det)).getLastLoadDataWithBaseURL().data.contains("Best moments of the week."));
        RecyclerView related = a.findViewById(R.id.rv_related);
        assertEquals(3, related.getAdapter().getItemCount());
        // Clicking a related channel reloads the same activity in place, so the title of this
        // activity changes to the related channel.
        related.getChildAt(1).performClick();
        TestServer.await(() -> text(a, R.id.tv_title_all).equals("Football Talk"));
        assertEquals("Football Talk", text(a, R.id.tv_title_all));

        DBHelper db = new DBHelper(a);
        ArrayList<ItemData> recent = db.loadDataRecent("10");
        // Opening 4 then 6 leaves the newest first in the recent list.
        assertEquals("6 4", recent.get(0).getId() + " " + recent.get(1).getId());
        for (int i = 0; i < 25; i++) {
            db.addToRecent(new ItemData("x" + i, "", "", false));
        }
        // Adding 25 entries and then x23 again moves x23 to the front instead of duplicating it,
        // and the list stays at most 21 long: x23, x24, x22.
        db.addToRecent(new ItemData("x23", "", "", false));
        recent = db.loadDataRecent(null);
        assertTrue(recent.size() <= 21);
        assertEquals("x23 x24 x22", recent.get(0).getId() + " " + recent.get(1).getId() + " " + recent.get(2).getId());
    }

    @Test
    public void unknownChannelShowsNotFound() throws Exception {
        TVDetailsActivity a = open("999");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyt_not_found).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lytParent).getVisibility());
    }

    @Test
    public void heartTogglesFavouriteOnServerElseInvalidUserOrLogin() throws Exception {
        Setting.isLogged = true;
        Setting.itemUser = new ItemUser("2", "", "", "", "", "normal");
        TVDetailsActivity a = open("12");
        // The starting state is read from the heart, so two toggles check both directions whatever
        // the server held and leave it as it was.
        boolean fav = heart(a) == R.drawable.ic_heart2;
        for (int i = 0; i < 2; i++, fav = !fav) {
            a.findViewById(R.id.iv_fav).performClick();
            // The lambda needs an effectively final copy, because a is reassigned on each pass.
            TVDetailsActivity b = a;
            TestServer.await(() -> text(b, com.google.android.material.R.id.snackbar_text) != null);
            assertEquals(fav ? "Removed from favourite" : "Added to favourite", text(a, com.google.android.material.R.id.snackbar_text));
            // Reopening the channel reads the favourite state again from the server, proving the
            // toggle was stored.
            a = open("12");
            assertEquals(fav ? R.drawable.ic_heart : R.drawable.ic_heart2, heart(a));
        }

        // User 99 is unknown to the server, which the app reports in a dialog; logged out, the
        // heart opens LoginActivity instead.
        Setting.itemUser = new ItemUser("99", "", "", "", "", "normal");
        a.findViewById(R.id.iv_fav).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Invalid user, please log in again", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        Setting.isLogged = false;
        a.findViewById(R.id.iv_fav).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void playerFollowsLiveType() throws Exception {
        Setting.isPurchases = true;
        StringBuilder s = new StringBuilder();
        // With purchases on, channels 1, 4, 6, 7, 8 and 9 each get the fragment listed in the
        // expected string, in that order; the YouTube fragment's id argument and the play intent's
        // data and type are appended, and a missing type appears as "null".
        for (String id : "1 4 6 7 8 9".split(" ")) {
            TVDetailsActivity a = open(id);
            Fragment f = player(a);
            s.append(f.getClass().getSimpleName()).append(' ');
            if (f instanceof EmbeddedYoutubeFragment) {
                s.append(f.requireArguments().getString("id")).append(' ');
            }
            if (f instanceof ExternalImageFragment) {
                a.findViewById(R.id.iv_play).performClick();
                Intent i = shadowOf(a).getNextStartedActivity();
                s.append(i.getDataString()).append(' ').append(i.getType()).append(' ');
            }
        }
        assertEquals("TVExoPlayerFragment EmbeddedYoutubeFragment aqz-KE-bpKQ WebsiteImageFragment EmbeddedImageFragment"
                + " ExternalImageFragment https://example.com/classic null"
                + " ExternalImageFragment https://example.com/live/action/index.m3u8 video/* ", s.toString());
    }

    static String screen(TVDetailsActivity a) {
        // View.GONE is 8 and View.VISIBLE is 0, so "8 8" means the toolbar and the details are
        // both hidden.
        return a.findViewById(R.id.toolbar).getVisibility() + " " + a.findViewById(R.id.nestedScrollView).getVisibility()
                + " " + a.getRequestedOrientation() + " " + a.isFinishing();
    }

    @Test
    public void fullScreenControlAndBackRoundTrip() throws Exception {
        TVDetailsActivity a = open("2");
        View control = a.findViewById(R.id.iv_full_screen);
        String full = "8 8 " + ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE + " false",
                portrait = "0 0 " + ActivityInfo.SCREEN_ORIENTATION_PORTRAIT + " false";
        control.performClick();
        assertEquals(full, screen(a));
        control.performClick();
        assertEquals(portrait, screen(a));
        // A third click enters full screen again; back then leaves full screen instead of
        // finishing, and only a second back finishes.
        control.performClick();
        a.onBackPressed();
        assertEquals(portrait, screen(a));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void premiumChannelWithoutPurchaseOffersSubscription() throws Exception {
        Setting.isPurchases = false;
        TVDetailsActivity a = open("3");
        // Channel 3 without a purchase gets PremiumContentFragment, whose subscribe button starts
        // PurchasesActivity.
        assertTrue(player(a) instanceof PremiumContentFragment);
        a.findViewById(R.id.btn_subscribe).performClick();
        assertEquals(PurchasesActivity.class.getName(), started(a));
    }

    @Test
    public void castsTheChannelAndBringsThePlayerBack() throws Exception {
        TVDetailsActivity a = open("2");
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Cast", menu.getItem(0).getTitle());
        // The Cast item has id 0; running it switches the player section to
        // ChromecastScreenFragment, and running it again brings back TVExoPlayerFragment.
        menu.performIdentifierAction(0, 0);
        assertTrue(player(a) instanceof ChromecastScreenFragment);
        a.findViewById(R.id.iv_cast_play).performClick();
        assertEquals("https://example.com/vod/city.mp4 City News", CastDevice.getLoadedUrl() + " " + CastDevice.getLoadedTitle());
        menu.performIdentifierAction(0, 0);
        assertTrue(player(a) instanceof TVExoPlayerFragment);

        a = open("5");
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        player(a);
        a.findViewById(R.id.iv_cast_play).performClick();
        // For channel 5 the cast play button shows the cast_youtube toast.
        assertEquals(a.getString(R.string.cast_youtube), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoIdFromEachUrlShape() {
        // Covers watch pages with extra parameters, short links, embed and live paths, and a bare
        // id; the URL is the assertion message, so a failure names the form that broke.
        for (String url : new String[]{"https://www.youtube.com/watch?v=aqz-KE-bpKQ", "https://m.youtube.com/watch?v=aqz-KE-bpKQ&t=30s",
                "https://youtu.be/aqz-KE-bpKQ?si=x", "https://www.youtube.com/embed/aqz-KE-bpKQ",
                "https://www.youtube.com/live/aqz-KE-bpKQ?feature=share", "aqz-KE-bpKQ"}) {
            assertEquals(url, "aqz-KE-bpKQ", NetworkUtils.getVideoId(url));
        }
    }
}
