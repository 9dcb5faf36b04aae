/*
 * Robolectric tests of the account flow against TestServer. They cover login from the drawer, a
 * wrong password, empty or malformed fields, logout, remembered login at start, and encrypted
 * storage of login details. Requests run asynchronously, so tests wait with TestServer.await on a
 * condition before asserting. tearDown resets Setting's static user so each test starts logged
 * out.
 */
package lantevik.online.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lantevik.online.live.activity.LoginActivity;
import lantevik.online.live.activity.MainActivity;
import lantevik.online.live.activity.ProfileActivity;
import lantevik.online.live.activity.SplashActivity;
import lantevik.online.live.item.ItemUser;
import lantevik.online.live.utils.Setting;
import lantevik.online.live.utils.SharedPref;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * This reaches the same preferences the activities read, through the application context, so
     * values written here are seen by the screens built in each test.
     */
    private final SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Setting is static and outlives each test, so without this reset a logged-in user would
        // leak into the next test.
        Setting.isLogged = false;
        Setting.itemUser = new ItemUser("", "", "", "", "", "normal");
    }

    /**
     * Fills the form, ticks remember, taps login, then waits until the login button is enabled
     * again before returning the activity.
     */
    private LoginActivity login(Intent intent, String email, String password) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) a.findViewById(R.id.et_login_password)).setText(password);
        // Ticking remember is why loginShowsLogoutAndProfile expects auto-login to be on after a
        // successful login.
        a.findViewById(R.id.cb_remember).performClick();
        a.findViewById(R.id.btn_login).performClick();
        TestServer.await(a.findViewById(R.id.btn_login)::isEnabled);
        return a;
    }

    private static Menu drawer(Activity a) {
        return ((com.google.android.material.navigation.NavigationView) a.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void loginShowsLogoutAndProfile() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Menu menu = drawer(main.get());
        // Before login the profile entry is hidden.
        assertFalse(menu.findItem(R.id.nav_profile).isVisible());
        main.get().onNavigationItemSelected(menu.findItem(R.id.nav_login));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Methods.clickLogin sends from "app" when the login comes from the drawer.
        assertEquals("app", intent.getStringExtra("from"));
        assertTrue(login(intent, "demo@example.com", "demo123").isFinishing());
        assertTrue(Setting.isLogged && pref.getIsAutoLogin());
        // The drawer is checked only after pause and resume, so its entries are refreshed when the
        // activity resumes.
        main.pause().resume();
        assertEquals("Logout", menu.findItem(R.id.nav_login).getTitle().toString());
        assertTrue(menu.findItem(R.id.nav_profile).isVisible());
        main.get().onNavigationItemSelected(menu.findItem(R.id.nav_profile));
        Activity p = Robolectric.buildActivity(ProfileActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertEquals("Demo User", ((TextView) p.findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals("demo@example.com", ((TextView) p.findViewById(R.id.tv_profile_email)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // An empty Intent means LoginActivity gets no "from" extra.
        LoginActivity a = login(new Intent(), "demo@example.com", "nope");
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing() || Setting.isLogged);
    }

    @Test
    public void badFieldsSendNothing() throws Exception {
        // Each row is email, password and expected error. The error is read from the password
        // field when the password is empty, otherwise from the email field.
        String[][] cases = {{"", "x", "Enter your email"}, {"demo@", "x", "Enter a valid email"},
                {"demo@example.com", "", "Enter your password"}};
        for (String[] c : cases) {
            LoginActivity a = login(new Intent(), c[0], c[1]);
            EditText bad = a.findViewById(c[1].isEmpty() ? R.id.et_login_password : R.id.et_login_email);
            assertEquals(c[2], String.valueOf(bad.getError()));
            assertFalse(a.isFinishing());
        }
        // No toast appears in any case, unlike the server message shown for a wrong password.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutTurnsDrawerBack() throws Exception {
        // The logged-in state is set directly instead of going through LoginActivity.
        Setting.isLogged = true;
        Setting.itemUser = new ItemUser("1", "Demo User", "demo@example.com", "", "", "normal");
        pref.setIsAutoLogin(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onNavigationItemSelected(drawer(main.get()).findItem(R.id.nav_login));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> true);
        assertFalse(Setting.isLogged || pref.getIsAutoLogin());
        // Logout replaces the user with an empty one rather than null, so getId still works.
        assertEquals("", Setting.itemUser.getId());
        main.pause().resume();
        assertEquals("Login", drawer(main.get()).findItem(R.id.nav_login).getTitle().toString());
    }

    @Test
    public void rememberedLoginAtStartAndFirstStart() throws Exception {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.start();
        // With nothing stored, loading settings marks the first start as done and opens
        // LoginActivity.
        s.loadSettings();
        assertFalse(pref.getIsFirst());
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // Stores credentials with remember on and then enables auto-login, so the next
        // loadSettings signs in. The server's answer fills in the name that the stored user lacks.
        pref.setLoginDetails(new ItemUser("1", "", "demo@example.com", "", "", "normal"), true, "demo123", "normal");
        pref.setIsAutoLogin(true);
        s.loadSettings();
        TestServer.await(() -> Setting.isLogged);
        assertEquals("1", Setting.itemUser.getId());
        assertEquals("Demo User", Setting.itemUser.getName());
    }

    @Test
    public void storedDetailsSurviveEncryption() {
        pref.setLoginDetails(new ItemUser("7", "Ann", "ann@example.com", "", "a1", "google"), true, "pw", "google");
        // The raw "setting" preferences must not hold the email as plain text.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).getAll().containsValue("ann@example.com"));
        // Nulling the user shows that getUserDetails rebuilds it from storage.
        Setting.itemUser = null;
        pref.getUserDetails();
        ItemUser u = Setting.itemUser;
        // The fields are joined with "|", so the empty mobile number shows as "||".
        assertEquals("7|Ann|ann@example.com||a1|google|pw", u.getId() + "|" + u.getName() + "|" + u.getEmail() + "|"
                + u.getMobile() + "|" + u.getAuthID() + "|" + u.getLoginType() + "|" + pref.getPassword());
    }
}
