/*
 * Robolectric tests of MainActivity's fragments, run against TestServer: the dashboard fragment is
 * added under the tag "Dashboard" and the bar title is "Home". Pages opened through the
 * dashboard's loadFrag are shown beside its own "Home" page.
 */
package lantevik.online.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lantevik.online.live.activity.MainActivity;
import lantevik.online.live.fragment.FragmentDashBoard;
import lantevik.online.live.fragment.FragmentLatest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTheDashboard() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> false);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Dashboard") instanceof FragmentDashBoard);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void searchOnTheDashboardHidesItsPageNotTheDashboard() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> false);
        FragmentManager fm = activity.getSupportFragmentManager();
        ((FragmentDashBoard) fm.findFragmentByTag("Dashboard")).loadFrag(new FragmentLatest(), activity.getString(R.string.search));
        // loadFrag's transaction is committed here first, so the hidden states are final before
        // they are read.
        fm.executePendingTransactions();
        assertFalse(fm.findFragmentByTag("Dashboard").isHidden());
        assertTrue(fm.findFragmentByTag("Home").isHidden());
        assertFalse(fm.findFragmentByTag("Search").isHidden());
    }
}
