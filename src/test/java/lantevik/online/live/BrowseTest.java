/*
 * Robolectric tests of the browsing flows: the home screen's rows and search box, navigation
 * between fragments and back, paged lists with ad slots, favourites, categories, search results
 * and the error views with their retry button, all against TestServer. The helpers wait for a list
 * to reach an exact row count and tap a row, returning the channel id passed to TVDetailsActivity.
 * Tests change static Setting fields, so the method run after each test restarts the server and
 * resets the user and grid.
 */
package lantevik.online.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lantevik.online.live.activity.*;
import lantevik.online.live.activity.player.TVDetailsActivity;
import lantevik.online.live.item.*;
import lantevik.online.live.utils.*;
import lk.lantevik.androidsdk.view.ToggleView;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    static Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @After
    public void restore() throws Exception {
        // Resets static state that outlives the test: the user gets an empty id and grid goes back
        // to 2, so the next test starts with default layout.
        TestServer.start();
        Setting.itemUser = new ItemUser("", "", "", "", "", "normal");
        Setting.grid = 2;
    }

    static MainActivity main() throws Exception {
        TestServer.start();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home view is shown, so callers can read the home rows and navigation
        // toggles at once.
        TestServer.await(() -> a.findViewById(R.id.view_home).isShown());
        return a;
    }

    // the list once it holds n rows (footer row included)
    static RecyclerView list(Activity a, int id, int n) throws Exception {
        // Waits for an exact count, not a minimum, so it also catches a list that shrinks, such as
        // a footer removed after an empty page.
        TestServer.await(() -> {
            RecyclerView r = a.findViewById(id);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() == n;
        });
        RecyclerView r = a.findViewById(id);
        // Repeats the check so a timeout in await shows up as an assertion failure naming the
        // expected and actual counts.
        assertEquals(n, r.getAdapter().getItemCount());
        return r;
    }

    // taps row pos: the channel id TVDetailsActivity gets
    static String tap(Activity a, RecyclerView rv, int pos) {
        // The row must already be bound; findViewHolderForAdapterPosition gives null for a row not
        // laid out, and the click would throw.
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Taking the started intent removes it, so each tap is checked against its own intent.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TVDetailsActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("id");
    }

    static String title(MainActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    static boolean on(Activity a, int id) {
        // ToggleView.isActive tells which navigation entry is highlighted.
        return ((ToggleView) a.findViewById(id)).isActive();
    }

    static void back(MainActivity a) throws Exception {
        a.onBackPressed();
        // Waits for an empty back stack, so it only fits screens opened as one fragment over the
        // home.
        TestServer.await(() -> a.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    static String message(Activity a) {
        TextView t = a.findViewById(R.id.tv_empty_msg);
        // Gives an empty string while the message view is hidden, so tests can assert that the
        // error view went away.
        return t.isShown() ? t.getText().toString() : "";
    }

    @Test
    public void homeShowsRowsAndSearches() throws Exception {
        // The recent row is filled from the database, so channel 5 is stored before the activity
        // is created and is then the only recent row.
        new DBHelper(app()).addToRecent(new ItemData("5", "Stadium Live", "x", false));
        MainActivity a = main();
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager_home)).getAdapter().getCount());
        // The favourites block stays hidden for the user reset by restore, whose id is empty.
        assertFalse(a.findViewById(R.id.view_fav).isShown());
        list(a, R.id.rv_most, 6);
        assertEquals("13", tap(a, list(a, R.id.rv_lat, 6), 0));
        assertEquals("5", tap(a, list(a, R.id.rv_rec, 1), 0));

        TextView box = a.findViewById(R.id.search_view);
        // An empty box sets an error on the field and starts nothing; only after text is entered
        // does the click start SearchActivity with the text as the "text" extra.
        a.findViewById(R.id.search).performClick();
        assertEquals("Enter a channel name", box.getError().toString());
        box.setText("news");
        a.findViewById(R.id.search).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("news", i.getStringExtra("text"));
    }

    @Test
    public void navigationRoundTrip() throws Exception {
        MainActivity a = main();
        assertTrue(on(a, R.id.tv_nav_home));
        a.findViewById(R.id.tv_nav_latest).performClick();
        // Twelve rows on the first page of Latest: ten channels, one ad slot after the sixth and
        // the footer row.
        list(a, R.id.rv, 12);
        assertEquals("Latest", title(a));
        assertTrue(on(a, R.id.tv_nav_latest) && !on(a, R.id.tv_nav_home));
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_category, 0);
        list(a, R.id.tv_cat, 4);
        assertEquals("Category", title(a));
        assertTrue(on(a, R.id.tv_nav_category) && !on(a, R.id.tv_nav_latest));
        back(a);
        assertEquals("Home", title(a));
        assertTrue(on(a, R.id.tv_nav_home) && a.findViewById(R.id.view_home).isShown());

        a.findViewById(R.id.iv_most).performClick();
        list(a, R.id.rv, 12);
        assertEquals("Most Viewed", title(a));
        assertTrue(on(a, R.id.tv_nav_most));
        back(a);
        // With the back stack empty, back on the home asks for confirmation; the positive button
        // (button1) finishes the activity.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to exit?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.findViewById(android.R.id.button1).performClick();
        TestServer.await(a::isFinishing);
        assertTrue(a.isFinishing());
    }

    @Test
    public void mostViewedInTwoColumns() throws Exception {
        // The stored grid setting 0 gives a layout of two spans here, while the other tests, with
        // Setting.grid reset to 2, see three.
        new SharedPref(app()).setGrid(0);
        MainActivity a = main();
        a.findViewById(R.id.tv_nav_most).performClick();
        RecyclerView rv = list(a, R.id.rv, 12);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("4", tap(a, rv, 0));
    }

    // 13 channels, 10 a page, an ad slot after every 6 channels but not at a page's end, 3 columns
    @Test
    public void latestPagesUntilEmptyWithAdSlots() throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.tv_nav_latest).performClick();
        RecyclerView rv = list(a, R.id.rv, 12);
        // Scrolling far past the end loads the next page. Page two adds channels 11–13, with an ad
        // slot after the twelfth: 13 channels, 2 ad slots and the footer make 16 rows. The next
        // scroll gets an empty page and the footer is dropped, leaving 15.
        rv.scrollBy(0, 99999);
        list(a, R.id.rv, 16);
        rv.scrollBy(0, 99999);
        list(a, R.id.rv, 15);
        for (int i = 0; i < 15; i++) {
            // Ad rows sit at positions 6 and 13 and use view types from 1000 up; each spans all
            // three columns, while a channel spans one.
            boolean ad = i == 6 || i == 13;
            assertEquals(ad, rv.getAdapter().getItemViewType(i) >= 1000);
            assertEquals(ad ? 3 : 1, ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup().getSpanSize(i));
        }
        // Position 14 is the thirteenth channel, whose id is "1".
        assertEquals("1", tap(a, rv, 14));
    }

    static String favourite() throws Exception {
        // Posts favourite_post for channel 8 and user 2 straight to the server. Each call toggles
        // the entry, and the reply contains "Added" only when it was added.
        return NetworkUtils.postRequest(Setting.SERVER_URL, new Methods(app())
                .getAPIRequest("favourite_post", 0, "8", "", "", "", "", "", "", "", "2", "", ""));
    }

    @Test
    public void favouritesOfTheUser() throws Exception {
        TestServer.start();
        // If the first call did not add, it removed an existing favourite, so a second call puts
        // it back; the final call removes it again only when it was absent at the start, leaving
        // the server as it was.
        boolean had = !favourite().contains("Added");
        if (had) favourite();
        Setting.itemUser = new ItemUser("2", "Test User", "test@example.com", "", "", "normal");
        MainActivity a = main();
        assertTrue(a.findViewById(R.id.view_fav).isShown());
        a.findViewById(R.id.iv_fav).performClick();
        assertEquals("Favourite", title(a));
        assertTrue(on(a, R.id.tv_nav_favourite));
        TestServer.await(() -> a.findViewById(R.id.rv) != null && ((RecyclerView) a.findViewById(R.id.rv)).getAdapter() != null);
        RecyclerView rv = a.findViewById(R.id.rv);
        int pos = 0;
        while (!((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_item)).getText().equals("Classic Films")) pos++;
        assertEquals("8", tap(a, rv, pos));
        if (!had) favourite();
    }

    @Test
    public void categoryOpensItsChannels() throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.tv_nav_category).performClick();
        // Position 1 of the category list is Sports; its CatIDActivity is then built from the
        // captured intent, as the system would do.
        list(a, R.id.tv_cat, 4).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CatIDActivity.class.getName(), i.getComponent().getClassName());
        CatIDActivity c = Robolectric.buildActivity(CatIDActivity.class, i).setup().get();
        assertEquals("Sports", c.getTitle().toString());
        assertEquals("7", tap(c, list(c, R.id.rv, 4), 0));
    }

    @Test
    public void searchListsMatches() throws Exception {
        TestServer.start();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("text", "news")).setup().get();
        assertEquals("news", s.getTitle().toString());
        assertEquals("1", tap(s, list(s, R.id.rv, 2), 1));
    }

    @Test
    public void errorViewsAndTryAgain() throws Exception {
        // TestServer.start gives the base URL; with Setting.api added, it is kept so the working
        // server can be restored after the failing one.
        String url = TestServer.start() + Setting.api;
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        // A null active network makes the screen show the offline message before any request is
        // made.
        shadowOf(cm).setActiveNetworkInfo(null);
        CatIDActivity c = Robolectric.buildActivity(CatIDActivity.class, new Intent().putExtra("cid", "3")).setup().get();
        assertEquals("Internet not connected", message(c));
        shadowOf(cm).setActiveNetworkInfo(up);
        // Port 1 on the loopback address is normally closed, so the retry fails to connect and the
        // screen shows the server error.
        Setting.SERVER_URL = "http://127.0.0.1:1/" + Setting.api;
        c.findViewById(R.id.btn_empty_try).performClick();
        TestServer.await(() -> message(c).startsWith("Could"));
        assertEquals("Could not connect to the server", message(c));
        Setting.SERVER_URL = url;
        c.findViewById(R.id.btn_empty_try).performClick();
        // Category 3 then loads three rows and the message view hides, which message reports as
        // "".
        list(c, R.id.rv, 3);
        assertEquals("", message(c));

        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("text", "zzz")).setup().get();
        TestServer.await(() -> !message(s).isEmpty());
        assertEquals("No data found", message(s));

        // The offline case is repeated in MainActivity, where the category fragment shows its own
        // error view and retry button.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tv_nav_category).performClick();
        TestServer.await(() -> a.findViewById(R.id.tv_empty_msg) != null);
        assertEquals("Internet not connected", message(a));
        shadowOf(cm).setActiveNetworkInfo(up);
        a.findViewById(R.id.btn_empty_try).performClick();
        list(a, R.id.tv_cat, 4);
        assertEquals("", message(a));
    }
}
