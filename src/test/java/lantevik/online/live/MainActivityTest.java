package lantevik.online.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lantevik.online.live.activity.MainActivity;
import lantevik.online.live.fragment.FragmentDashBoard;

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
}
