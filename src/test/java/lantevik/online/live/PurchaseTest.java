/*
 * Robolectric tests of the subscription flow in PurchasesActivity, with StoreBilling set to report
 * paid or unpaid and TestServer checking each purchase. A successful purchase sets
 * Setting.isPurchases, which removes the pro menu item and opens premium channels. The method run
 * after each test resets billing, login, purchase flag and user, and restarts the server.
 */
package lantevik.online.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lantevik.online.live.activity.LoginActivity;
import lantevik.online.live.activity.MainActivity;
import lantevik.online.live.activity.PurchasesActivity;
import lantevik.online.live.activity.player.TVDetailsActivity;
import lantevik.online.live.fragment.player.EmbeddedImageFragment;
import lantevik.online.live.item.ItemUser;
import lantevik.online.live.utils.Setting;
import lantevik.store.StoreBilling;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The base URL of this test's server, kept so a test can point requests at another of its
     * scripts.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        url = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StoreBilling.setPaidForTest(false);
        Setting.isPurchases = false;
        Setting.isLogged = false;
        Setting.itemUser = new ItemUser("", "", "", "", "", "normal");
        TestServer.start();
    }

    // logs in as the user, opens the plans and taps the first one
    private Activity buy(String userId) throws Exception {
        Setting.isLogged = true;
        Setting.itemUser = new ItemUser(userId, "", "", "", "", "normal");
        Activity a = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        ViewGroup plans = a.findViewById(R.id.ll_plans);
        // Plans load from the server, so the first plan row exists only after the wait.
        TestServer.await(() -> plans.getChildCount() > 0);
        plans.getChildAt(0).performClick();
        return a;
    }

    @Test
    public void asksLoginFirstThenUnpaidRecordsNothing() throws Exception {
        // Not logged in, PurchasesActivity starts LoginActivity first.
        Activity a = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        buy("9");
        // Unpaid billing ends in a toast only, with no dialog and no server call that sets the
        // purchase.
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void paidPurchaseUnlocksPremium() throws Exception {
        StoreBilling.setPaidForTest(true);
        buy("2");
        TestServer.await(() -> Setting.isPurchases);
        assertEquals("Subscription done", ShadowToast.getTextOfLatestToast());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the purchase, the home toolbar has no pro item and channel 7 plays in
        // EmbeddedImageFragment instead of the premium screen.
        assertNull(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbarHome)).getMenu().findItem(R.id.action_pro));
        TVDetailsActivity tv = Robolectric.buildActivity(TVDetailsActivity.class,
                new Intent().putExtra("id", "7")).setup().get();
        TestServer.await(() -> tv.getSupportFragmentManager().findFragmentById(R.id.playerSection) != null);
        assertTrue(tv.getSupportFragmentManager().findFragmentById(R.id.playerSection) instanceof EmbeddedImageFragment);
    }

    @Test
    public void transactionRefusedOrFailed() throws Exception {
        StoreBilling.setPaidForTest(true);
        Activity a = buy("9");
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // User 9 is refused by the server with "Unknown user".
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        // Requests go to licence.php on the same server, whose reply the app shows as an
        // AlertDialog, and the purchase flag stays false.
        Setting.SERVER_URL = url + "licence.php";
        ((ViewGroup) a.findViewById(R.id.ll_plans)).getChildAt(0).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("Invalid purchase key: unauthorized access", ((android.widget.TextView)
                ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(Setting.isPurchases);
    }
}
